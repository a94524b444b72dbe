package forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import util.Dictionary;
import util.Fonts;
import util.Res;
import util.SwingHelper;

/**
 * This class represents 'create new city' dialog and its functionality.
 */
public class NewCityDialog extends JDialog implements ActionListener {

	/**
	 * Generated serial number.
	 */
	private static final long serialVersionUID = -1599134320075219497L;
	
	/**
	 * Input textbox that contains name of created city.
	 */
	protected JTextField city;
	
	/**
	 * Input combobox that contains region information.
	 */
	protected JComboBox region;
	
	/**
	 * Input combobox that contains country information.
	 */
	protected JComboBox country;
	
	/**
	 * Instance of listener that will handle events
 	 * associated with this dialog.
	 */
	private CreateCityListener createCityListener;

	/**
	 * Public constructor.
	 * @param dataProvider Data provider.
	 * @param createCityListener Listener of created city.
	 * @param cityChunk Typed value in cities combobox that is used upon
	 * city creation.
	 */
	public NewCityDialog(FormDataProvider dataProvider,
			CreateCityListener createCityListener, String cityChunk) {
		// Collects a city name, region and country, and hands them to the listener only when city
		// and country are non-empty.
		this.createCityListener = createCityListener;
		
		// set common parameters of dialog window
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setLayout(new BorderLayout(5, 5));
		setTitle(Dictionary.get().T_CREATE_NEW_CITY);
		setModal(true);
		
		// set up common layout
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		
		// labels
		c.gridy = 1;
		// Labels take the default column and inputs column 2, on the same rows 1 to 3, so each
		// label sits beside its input.
		panel.add(new JLabel(Dictionary.get().LABEL_CITY), c);
		
		c.gridy = 2;
		panel.add(new JLabel(Dictionary.get().LABEL_REGION), c);
		
		c.gridy = 3;
		panel.add(new JLabel(Dictionary.get().LABEL_COUNTRY), c);
		
		// inputs
		c.gridx = 2;
		c.gridy = 1; 
		c.fill = GridBagConstraints.HORIZONTAL;
		city = new JTextField(10);
		Border outside = BorderFactory.createLineBorder(Color.GRAY);
	    // padding around text component
	    Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
	    // now we create a compound border
	    city.setBorder(new CompoundBorder(outside, inside));
	    city.setFont(Fonts.SANS_12_BOLD);
	    
	    // set typed text from dialog
	    city.setText(cityChunk);
	    
		panel.add(city, c);
		
		c.gridy = 2;
		region = new JComboBox(dataProvider.getAllRegions());
		// No item is preselected, so getSelectedItem stays null until the user picks or types one;
		// actionPerformed treats that as empty.
		region.setSelectedIndex(-1);
		region.setEditable(true);
		// Autocomplete limits typing to suggestions drawn from the loaded regions.
		AutoCompleteDecorator.decorate(this.region);
		panel.add(region, c);
		
		c.gridy = 3;
		country = new JComboBox(dataProvider.getAllCountries());
		country.setSelectedIndex(-1);
		country.setEditable(true);
		AutoCompleteDecorator.decorate(country);
		panel.add(country, c);
			
		add(panel, BorderLayout.CENTER);
		
		// button for city creation
		JButton createBtn = new JButton(Dictionary.get().LABEL_CREATE_CITY);
		createBtn.setActionCommand(Res.Actions.CREATE_CITY);
		createBtn.addActionListener(this);
		add(createBtn, BorderLayout.SOUTH);
		
		// set to center of parent frame
		pack();
		SwingHelper.setDialogWindowToCenter(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// check whether inputs of this form is okay
		
		String cityName = city.getText().trim();
		// nothing selected yet is treated as empty input
		Object selectedRegion = region.getSelectedItem();
		// An editable combo may return typed text, so the item is trimmed before it is checked.
		String regionName = selectedRegion == null ? "" : ((String) selectedRegion).trim();
		Object selectedCountry = country.getSelectedItem();
		String countryName = selectedCountry == null ? "" : ((String) selectedCountry).trim();
			
		// check city
		if (cityName.isEmpty()) {
			String message = String.format(
				Dictionary.get().E_EMPTY_FIELD, Dictionary.get().LABEL_CITY);
			JOptionPane.showMessageDialog(null, message,
				Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// check region
		if (regionName.isEmpty()) {
			// A missing region is not an error: it is replaced by the NOT_DEFINED text. City and
			// country are required.
			regionName = Dictionary.get().NOT_DEFINED;
		}
		
		// check country
		if (countryName.isEmpty()) {
			String message = String.format(
				Dictionary.get().E_EMPTY_FIELD, Dictionary.get().LABEL_COUNTRY);
			JOptionPane.showMessageDialog(null, message,
				Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// after check process data to hwb wizard
		createCityListener.onCityCreated(cityName, regionName, countryName);
		
		// Reached only after all checks pass. On an error message the dialog stays open with its
		// input intact.
		dispose();
	}
	
	/**
	 * City creation listener.
	 *
	 */
	public interface CreateCityListener {
		
		/**
		 * City created event. Contains all necessary data about city.
		 * @param city City.
		 * @param region Region.
		 * @param country Country.
		 */
		void onCityCreated(String city, String region, String country);		
	}
}
