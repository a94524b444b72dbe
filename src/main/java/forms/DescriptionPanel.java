/*
 * Builds one page of the waybill wizard where the user enters the description, piece count,
 * weight, total weight, insurance figures, a documents-only flag and the date, and copies them
 * into an Hwb. The constructor assembles four sub-panels, and each builder method stores its input
 * components in fields that the later methods read. isFormFilledCorrectly checks the texts and the
 * date and reports the first bad one in an error dialog; fillParams then parses the same texts
 * into the Hwb, so it relies on validation having passed. setDefaultInput restores the start
 * state, and the documents-only checkbox switches the insurance inputs off and on.
 */
package forms;

import entities.Hwb;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.jdesktop.swingx.JXDatePicker;

import util.Dictionary;
import util.Fonts;
import util.Res;

/**
 * This class represents a panel on HWB creation dialog,
 * in which user fills all general shipping data, such as
 * description, weight, various info etc.
 *
 */
public class DescriptionPanel extends AbstractPanel {
  private static final long serialVersionUID = -1626947001635433292L;

  private JTextArea taDescription;
  private JXDatePicker dpDate;
  private JCheckBox chDocumentsOnly;
  private JTextField txtPlaces;
  private JTextField txtWeight;
  private JTextField txtTotalWeight;
  /**
   * The insurance and waybill-sum inputs and their two labels are switched together by
   * enableInsurance and disableInsurance.
   */
  private JTextField txtInsurance;
  private JTextField txtHwbSum;
  private JLabel insuranceLabel;
  private JLabel insuranceSumLabel;

  public DescriptionPanel(HwbWizard wizard) {
    super(wizard);
    setLayout(new BorderLayout(5, 5));
    setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));

    add(createDescriptionField(), BorderLayout.NORTH);
    // The insurance panel must be built before the bottom panel, because building the checkbox
    // calls disableInsurance, which uses txtInsurance, txtHwbSum and both insurance labels;
    // swapping these lines would throw a NullPointerException.
    add(createInsurancePanel(), BorderLayout.EAST);
    add(createWeightPanel(), BorderLayout.WEST);
    add(createBottomPanel(), BorderLayout.SOUTH);
  }

  private JScrollPane createDescriptionField() {
    // Eight rows and eight columns only set the preferred size; the scroll pane lets longer text
    // scroll.
    taDescription = new JTextArea(8, 8);
    taDescription.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    taDescription.setFont(Fonts.SANS_12_BOLD);
    return new JScrollPane(taDescription);
  }

  private JPanel createInsurancePanel() {
    JPanel panel = new JPanel();
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    // The wrapping JPanel uses its default FlowLayout, so the titled info panel keeps its
    // preferred size instead of stretching to the full height of the EAST slot.
    panel.add(createAdditionalInfoPanel());
    return panel;
  }

  private JPanel createBottomPanel() {
    JPanel bottomPanel = new JPanel(new BorderLayout(0, 2));
    // Starts checked, with the insurance fields disabled. Checking it disables the insurance
    // fields and clears their text, and unchecking enables them again.
    chDocumentsOnly = new JCheckBox(Dictionary.get().DESC_DOCUMENTS_ONLY);
    chDocumentsOnly.setSelected(true);
    disableInsurance();
    chDocumentsOnly.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {
        if (chDocumentsOnly.isSelected()) {
          disableInsurance();
        } else {
          enableInsurance();
        }
      }
    });

    bottomPanel.add(chDocumentsOnly, BorderLayout.WEST);
    bottomPanel.add(createDatePanel(), BorderLayout.EAST);
    return bottomPanel;
  }
  
  /**
   * Only re-enables the four components and restores no text, so the insurance fields start empty.
   */
  private void enableInsurance() {
    txtInsurance.setEnabled(true);
    txtHwbSum.setEnabled(true);
    insuranceLabel.setEnabled(true);
    insuranceSumLabel.setEnabled(true);
  }
  
  private void disableInsurance() {
    txtInsurance.setEnabled(false);
    // Clearing the text matters: validation and fillParams skip empty insurance strings, so a
    // documents-only waybill carries no insurance or sum even if values were typed before the box
    // was checked.
    txtInsurance.setText("");
    txtHwbSum.setEnabled(false);
    txtHwbSum.setText("");
    insuranceLabel.setEnabled(false);
    insuranceSumLabel.setEnabled(false);
  }

  private JPanel createDatePanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.LEFT));

    JLabel dateLabel = new JLabel(Dictionary.get().DESC_DATE);
    panel.add(dateLabel);

    // The picker starts at the current moment; setDefaultInput resets it the same way.
    Calendar calendar = Calendar.getInstance();
    dpDate = new JXDatePicker(calendar.getTime());
    dateLabel.setLabelFor(dpDate);
    // set date format
    dpDate.setFormats(new DateFormat[] { new SimpleDateFormat(Res.Const.DATE_PATTERN) });
    panel.add(dpDate);

    return panel;
  }
  
  private JPanel createWeightPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new GridBagLayout());

    Border outside = BorderFactory.createLineBorder(Color.GRAY);
    Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    // One compound border, a grey line around 4 pixels of padding, is shared by all three text
    // fields.
    CompoundBorder border = BorderFactory.createCompoundBorder(outside, inside);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);
    // Labels go in column 1, rows 1 to 3, aligned toward their fields; the same constraints object
    // is later moved to column 2 so each field sits beside its label.
    gbc.anchor = GridBagConstraints.LINE_END;

    JLabel places = new JLabel(Dictionary.get().DESC_PLACES);
    panel.add(places, gbc);

    JLabel weight = new JLabel(Dictionary.get().DESC_WEIGHT);
    gbc.gridy = 2;
    panel.add(weight, gbc);

    JLabel totalWeight = new JLabel(Dictionary.get().DESC_TOTAL_WEIGHT);
    gbc.gridy = 3;
    panel.add(totalWeight, gbc);

    txtPlaces = new JTextField(5);
    txtPlaces.setFont(Fonts.SANS_12_BOLD);
    txtPlaces.setBorder(border);
    gbc.gridx = 2;
    gbc.gridy = 1;
    panel.add(txtPlaces, gbc);

    txtWeight = new JTextField(5);
    txtWeight.setFont(Fonts.SANS_12_BOLD);
    txtWeight.setBorder(border);
    // The weight field starts with the LTR marker text, which validation and fillParams treat as a
    // special value rather than a number.
    txtWeight.setText(Dictionary.get().LTR);
    gbc.gridy = 2;
    panel.add(txtWeight, gbc);

    txtTotalWeight = new JTextField(5);
    txtTotalWeight.setFont(Fonts.SANS_12_BOLD);
    txtTotalWeight.setBorder(border);
    gbc.gridy = 3;
    panel.add(txtTotalWeight, gbc);

    return panel;
  }

  private JPanel createAdditionalInfoPanel() {
    JPanel addPanel = new JPanel();
    addPanel.setLayout(new GridBagLayout());
    addPanel.setBorder(BorderFactory.createTitledBorder(Dictionary.get().ADDITIONAL_INFO));

    Border outside = BorderFactory.createLineBorder(Color.GRAY);
    Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    CompoundBorder border = BorderFactory.createCompoundBorder(outside, inside);

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.insets = new Insets(5, 5, 5, 5);

    insuranceLabel = new JLabel(Dictionary.get().ADDITIONAL_INFO_INSURANCE);
    addPanel.add(insuranceLabel, gbc);

    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.LINE_END;
    insuranceSumLabel = new JLabel(Dictionary.get().ADDITIONAL_INFO_INSURANCE_SUM);
    addPanel.add(insuranceSumLabel, gbc);

    // Column 2 holds the insurance field in row 1 and the sum in row 2, next to their labels; the
    // LINE_END anchor set for the sum label still applies.
    gbc.gridx = 2;
    gbc.gridy = 1;
    txtInsurance = new JTextField(10);
    txtInsurance.setFont(Fonts.SANS_12_BOLD);
    txtInsurance.setBorder(border);
    addPanel.add(txtInsurance, gbc);

    gbc.gridy = 2;
    txtHwbSum = new JTextField(10);
    txtHwbSum.setFont(Fonts.SANS_12_BOLD);
    txtHwbSum.setBorder(border);
    addPanel.add(txtHwbSum, gbc);

    return addPanel;
  }

  @Override
  public boolean isFormFilledCorrectly() {
    // Checks run in a fixed order, places, weight, total weight, date, insurance, sum; the first
    // failure shows a modal error and returns false, so later fields go unchecked.
    try {
      String placesText = txtPlaces.getText().trim();
      // Places is required: an empty field makes parseInt throw, as do values like 3.5 or 2,0;
      // surrounding spaces are removed by trim first.
      Integer.parseInt(placesText);
    } catch (NumberFormatException e) {
      JOptionPane.showMessageDialog(null, Dictionary.get().E_ILLEGAL_PLACES_FORMAT,
          Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    String weightString = txtWeight.getText().trim();
    // The LTR marker and an empty field pass without parsing; anything else must be a float, so
    // 1.25 passes while 1,25 fails because parseFloat does not accept a comma.
    if (!weightString.equals(Dictionary.get().LTR) && !weightString.isEmpty()) {
      try {
        Float.parseFloat(weightString);
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(null, Dictionary.get().E_ILLEGAL_WEIGHT_FORMAT,
            Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    String dimenWeightString = txtTotalWeight.getText().trim();
    if (!dimenWeightString.isEmpty()) {
      try {
        Float.parseFloat(dimenWeightString);
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(null, Dictionary.get().E_ILLEGAL_WEIGHT_FORMAT,
            Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    Date date = dpDate.getDate();
    // A cleared date picker gives no date.
    if (date == null) {
      JOptionPane.showMessageDialog(null, String.format(Dictionary.get().E_EMPTY_FIELD, Dictionary.get().DESC_DATE),
          Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    Calendar now = Calendar.getInstance();
    Calendar hwbCalendar = Calendar.getInstance();
    // Any moment later than now is rejected, so a future day fails while today's date passes as
    // long as its time part is not ahead of the clock.
    hwbCalendar.setTime(date);
    // check date to be not later, then current date
    if (hwbCalendar.after(now)) {
      JOptionPane.showMessageDialog(
          null, 
          Dictionary.get().E_DATE_TOO_LARGE,
          Dictionary.get().T_ERROR,
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    
    String insuranceSumString = txtInsurance.getText().trim();
    if (!insuranceSumString.isEmpty()) {
      try {
    	// Both insurance values are optional; when documents-only is checked they are empty and
    	// skipped.
    	Float.parseFloat(insuranceSumString);
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(null, Dictionary.get().M_ILLEGAL_FLOAT_FORMAT,
            Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    
    String hwbSumString = txtHwbSum.getText().trim();
    if (!hwbSumString.isEmpty()) {
      try {
    	Float.parseFloat(hwbSumString);
      } catch (NumberFormatException e) {
        JOptionPane.showMessageDialog(null, Dictionary.get().M_ILLEGAL_FLOAT_FORMAT,
            Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }

    return true;
  }

  @Override
  public void fillParams(Hwb hwb) {
    // Assumes isFormFilledCorrectly returned true; on unchecked input the parse calls below throw
    // NumberFormatException.
    hwb.setDescription(taDescription.getText().trim());
    String weightString = txtWeight.getText().trim();
    if (weightString.equals(Dictionary.get().LTR)) {
      // With the LTR marker the waybill gets the ltr flag and the fixed weight 0.111 instead of a
      // parsed number; other input leaves the ltr flag untouched, and an empty field sets no
      // weight.
      hwb.setLtr(true);
      hwb.setWeight(0.111f);
    } else if (!weightString.isEmpty()) {
      hwb.setWeight(Float.parseFloat(weightString));
    }
    
    String dimenWeightString = txtTotalWeight.getText().trim();
    if (!dimenWeightString.isEmpty()) {
      hwb.setDimenWeight(Float.parseFloat(dimenWeightString));
    }

    String placesString = txtPlaces.getText().trim();
    // No empty check here, because validation already required a valid integer.
    hwb.setPlaces(Integer.parseInt(placesString));

    String insurance = txtInsurance.getText().trim();
    if (!insurance.isEmpty()) {
      hwb.setInsurance(Float.parseFloat(insurance));
    }
    
    String hwbSumString = txtHwbSum.getText().trim();
    if (!hwbSumString.isEmpty()) {
      hwb.setHwbSum(Float.parseFloat(hwbSumString));
    }
    
    hwb.setDocumentsOnly(chDocumentsOnly.isSelected());

    // Validation already ensured this date is non-null and not in the future.
    hwb.setHwbDate(dpDate.getDate());
  }

  @Override
  public void onDialogFocusLost() {
  }

  @Override
  public void onDialogFocusGained() {
  }

  /**
   * Resets the panel for a new waybill with the current date, one place, the LTR marker as weight,
   * empty total weight, and documents only checked with empty, disabled insurance fields.
   */
  @Override
  public void setDefaultInput() {
    taDescription.setText("");

    dpDate.setDate(Calendar.getInstance().getTime());
    // setSelected does not fire the checkbox's ActionListener, so disableInsurance is called
    // explicitly below to match the checked state.
    chDocumentsOnly.setSelected(true);

    txtPlaces.setText("1");
    txtWeight.setText(Dictionary.get().LTR);
    txtTotalWeight.setText("");
    disableInsurance();
  }
}
