/*
 * Builds the Swing form where a shipment's sender or consignee is entered: company, contact,
 * phone, address, city and index. The company combo autocompletes over the data provider's
 * companies, and choosing one (popup closing or Enter) opens a dialog of that company's earlier
 * shipment rows; the picked row comes back through onDataSelected and fills the other fields. The
 * city combo shows city, region and country rows, and leaving its editor with an unknown name
 * opens a new-city dialog whose onCityCreated callback reloads and selects the city.
 * isFormFilledCorrectly is meant to pass before fillParams copies the fields into an Hwb. The
 * fields tempSelection, popupShowedFor and companyDataDialog are shared by the combo listeners to
 * decide when that dialog may open.
 */
package forms;

import ca.odell.glazedlists.swing.AutoCompleteSupport;
import ca.odell.glazedlists.swing.custom.CustomEventComboBoxListener;

import components.DetailedComboBox;

import entities.Company;
import entities.CompanyData;
import entities.Hwb;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.MaskFormatter;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import util.ButtonFactory;
import util.Dictionary;
import util.Fonts;
import util.PropertyManager;
import util.Res;

/**
 * Acts as the callback target for both dialogs it opens and as the action listener for the two
 * company buttons, so results from those dialogs land back in this panel's fields.
 */
public class CustomerPanel extends AbstractPanel implements CompanyDataDialog.DataSelectedListener, NewCityDialog.CreateCityListener, ActionListener {
    private static final long serialVersionUID = 1907976320779693705L;

    /**
     * Its mask is picked once in initComponents and is not changed afterwards.
     */
    protected JFormattedTextField txtPhone;
    protected JTextField txtContact;
    protected JTextArea txtAddress;
    protected JTextField txtIndex;
    protected JComboBox cmbCompany;
    protected DetailedComboBox cmbCity;
    protected JCheckBox chFromOffice;
    protected JLabel lblCompany;

    private JScrollPane addressWrapper;
    private JPanel indexPanel;
    private JDialog companyDataDialog;
    private JPanel companyPanel;
    private NewCityDialog cityDialog;

    private CityFocusListener cityFocusListener;
    private boolean isSenderForm;
    /**
     * Last company item reported as SELECTED by the item listener; starts empty rather than null.
     */
    private String tempSelection = "";
    /**
     * Company for which the previous-data dialog was last opened from the popup or Enter, so
     * closing the popup again on the same selection does not reopen it.
     */
    private String popupShowedFor;
    protected JButton createNewCompany;
    protected JButton showCompanyPrevious;
    private Dictionary d = Dictionary.get();
    /**
     * Together with isSenderForm this picks the phone mask; a sender form always gets the domestic
     * mask.
     */
    private boolean isDomestic;

    /**
     * The two flags must be stored before initComponents, because the phone mask, the city list
     * and the from-office checkbox depend on them; setComponentsPositions must follow, since it
     * adds components that initComponents creates. The tooltip delay is set on the shared
     * ToolTipManager, so it affects every tooltip in the application.
     */
    public CustomerPanel(FormDataProvider dataProvider, boolean sender, boolean isDomestic) {
        super(dataProvider);
        this.isDomestic = isDomestic;
        isSenderForm = sender;
        cityFocusListener = new CityFocusListener();
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(10, 5, 10, 5));
        ToolTipManager.sharedInstance().setInitialDelay(0);
        initComponents();
        setComponentsPositions();
    }

    /**
     * Labels go in column 0, right-aligned, and inputs in column 1 spanning the rest of the row.
     * The one constraints object is reused, so each setting carries over to later adds until it is
     * changed back.
     */
    private void setComponentsPositions() {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(5, 5, 5, 5);
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.anchor = GridBagConstraints.LINE_END;

        lblCompany = new JLabel(d.COMPANY);

        add(lblCompany, c);

        JLabel lblContact = new JLabel(d.CONTACT);
        c.gridy = 1;
        add(lblContact, c);

        JLabel lblPhone = new JLabel(d.PHONE);
        c.gridy = 2;
        add(lblPhone, c);

        JLabel lblAddress = new JLabel(d.ADDRESS);
        c.gridy = 3;
        // The address area is three rows tall, so its label is pinned to the top of its cell
        // instead of the middle.
        c.anchor = GridBagConstraints.FIRST_LINE_END;
        add(lblAddress, c);

        JLabel lblCity = new JLabel(d.CITY);
        // Rows 4 to 6 are taken by the three-row address area, so the city moves to row 7.
        c.gridy = 7;
        c.anchor = GridBagConstraints.LINE_END;
        add(lblCity, c);

        JLabel lblIndex = new JLabel(d.INDEX);
        c.gridy = 8;

        add(lblIndex, c);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        add(companyPanel, c);

        c.gridy = 1;
        add(txtContact, c);

        c.gridy = 2;
        add(txtPhone, c);

        c.gridy = 3;
        // The address occupies rows 3, 4 and 5; gridheight is reset to 1 before the city so later
        // rows are not stretched.
        c.gridheight = 3;
        add(addressWrapper, c);

        c.gridy = 7;
        c.gridheight = 1;
        add(cmbCity, c);

        c.gridy = 8;
        // The index panel keeps its preferred width, placed at the start of the line, instead of
        // filling the row like the fields above.
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.LINE_START;
        c.fill = GridBagConstraints.NONE;
        add(indexPanel, c);
        AutoCompleteDecorator.decorate(cmbCity);
    }

    /**
     * Creates the components and wires their listeners. The listener fields used here are declared
     * further down, but instance field initializers run before the constructor body, so they are
     * already set when this runs.
     */
    private void initComponents() {
        Border outside = BorderFactory.createLineBorder(Color.GRAY);
        Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        CompoundBorder border = BorderFactory.createCompoundBorder(outside, inside);

        MaskFormatter f = null;
        try {
            // Domestic mask when the shipment is domestic or this is the sender side; on a
            // ParseException the trace is printed and f stays null.
            f = new MaskFormatter(isDomestic || isSenderForm ? Res.Const.PHONE_MASK_DOMESTIC : Res.Const.PHONE_MASK_INTERNATIONAL);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtPhone = new JFormattedTextField(f);
        txtPhone.setFont(Fonts.SANS_12_BOLD);
        txtPhone.setBorder(border);



        txtContact = new JTextField(20);
        txtContact.setFont(Fonts.SANS_12_BOLD);
        txtContact.setBorder(border);
        txtAddress = new JTextArea(5, 23);
        txtAddress.setFont(Fonts.SANS_12_BOLD);
        // Unlike the other fields the address area gets only the inner padding, with the scroll
        // pane wrapped around it.
        txtAddress.setBorder(inside);
        addressWrapper = new JScrollPane();
        addressWrapper.setViewportView(txtAddress);

        indexPanel = createIndexPanel();

        cmbCompany = new JComboBox();
        cmbCompany.setEditable(true);
        // Binds the company list to the combo and routes Enter and no-match events to
        // customComboBoxListener below.
        CustomEventComboBoxListener.install(cmbCompany, dataProvider.getCompanies(), customComboBoxListener);
        // Starts with no company selected, so the editor is empty.
        cmbCompany.setSelectedIndex(-1);
        cmbCompany.requestFocusInWindow();
        cmbCompany.addPopupMenuListener(companyComboPopupListener);
        cmbCompany.addItemListener(companyItemSelectionListener);
        // Only the width is fixed at 150; the height stays the combo's own preferred height.
        cmbCompany.setPreferredSize(new Dimension(150, cmbCompany.getPreferredSize().height));


        createNewCompany = new JButton(Res.Icons.ADD_COMPANY);
        createNewCompany.setActionCommand(Res.Actions.CREATE_NEW_COMPANY);
        createNewCompany.addActionListener(this);
        createNewCompany.setToolTipText(d.TIP_NEW_COMPANY_BUTTON);

        showCompanyPrevious = ButtonFactory.createButton(Res.Icons.COMPANY_PREVIOUS, Res.Actions.SHOW_COMPANY_VARIANTS, this);
        showCompanyPrevious.setToolTipText(d.TIP_PREVIOUS_SHIPMENTS);


        // Previous-shipments button on the left and new-company button on the right; the combo
        // sits in the centre of companyPanel so it takes the remaining width.
        JPanel funcPanel = new JPanel();
        funcPanel.setLayout(new BorderLayout());
        funcPanel.add(showCompanyPrevious, BorderLayout.WEST);

        funcPanel.add(createNewCompany, BorderLayout.EAST);

        companyPanel = new JPanel();
        companyPanel.setLayout(new BorderLayout());
        companyPanel.add(cmbCompany, BorderLayout.CENTER);
        companyPanel.add(funcPanel, BorderLayout.EAST);

        // Each city row is a list in this column order (city, region, country), which
        // getCityCollectionIndex and the fillParams methods rely on through positions 0, 1 and 2.
        String[] columnNames = {d.LABEL_CITY, d.LABEL_REGION, d.LABEL_COUNTRY};
        int[] columnWidth = {100, 100, 100};
        cmbCity = new DetailedComboBox(columnNames, columnWidth, 0);
        List<List<String>> cities = dataProvider.getCities(isSenderForm);
        cmbCity.setTableData(cities);
        // The listener goes on the editor's text component, so it fires when the user tabs out of
        // typed city text.
        cmbCity.getEditor().getEditorComponent().addFocusListener(cityFocusListener);
    }

    /**
     * Reloads the city rows from the provider; on the sender side it then re-selects the default
     * city from the properties.
     */
    public void refresh() {
        List<List<String>> cities = dataProvider.getCities(isSenderForm);
        cmbCity.setTableData(cities);
        if (isSenderForm) {
            fillCityDataForSenderForm();
        }
    }

    /**
     * Selects only when city, region and country defaults are all set; if no row matches all
     * three, -1 is passed to setSelectedIndex.
     */
    private void fillCityDataForSenderForm() {
        String defCity = PropertyManager.getProperty(PropertyManager.DEF_CITY, null);
        String defRegion = PropertyManager.getProperty(PropertyManager.DEF_REGION, null);
        String defCountry = PropertyManager.getProperty(PropertyManager.DEF_COUNTRY, null);
        if (defCity != null && defRegion != null && defCountry != null) {
            int index = getCityCollectionIndex(cmbCity.getTableData(), defCity, defRegion, defCountry);
            cmbCity.setSelectedIndex(index);
        }
    }

    /**
     * chFromOffice is created only for sender forms and stays null otherwise, so only sender-side
     * code may read it.
     */
    private JPanel createIndexPanel() {
        JPanel panel = new JPanel(new BorderLayout(3, 0));
        Border outside = BorderFactory.createLineBorder(Color.GRAY);
        Border inside = BorderFactory.createEmptyBorder(4, 4, 4, 4);
        CompoundBorder border = BorderFactory.createCompoundBorder(outside, inside);
        txtIndex = new JTextField(7);
        txtIndex.setFont(Fonts.SANS_12_BOLD);
        txtIndex.setBorder(border);
        panel.add(txtIndex, BorderLayout.WEST);
        if (isSenderForm) {
            chFromOffice = new JCheckBox(d.CHK_FROM_ICP_OFFICE);
            chFromOffice.setFont(Fonts.SANS_10_BOLD);
            panel.add(chFromOffice, BorderLayout.EAST);
        }
        return panel;
    }

    /**
     * The lookup uses the text now in the company editor; title is used only as the dialog title.
     * No dialog opens when the company has no earlier rows, and a row chosen in it returns through
     * onDataSelected.
     */
    private void showPreviousDataForCompany(String title) {
        String currentSelectedCompany = getCompanyName();
        List<String[]> companyDetails = dataProvider.getCompaniesPreviousShipmentsData(currentSelectedCompany);
        if (companyDetails.size() > 0) {
            companyDataDialog = new CompanyDataDialog(title, companyDetails, this);
            companyDataDialog.setVisible(true);
        }
    }

    /**
     * Blank or cancelled input does nothing. A result above -1 from insertNewCompanyToDb counts as
     * success and puts the new name into the company editor; otherwise an error box is shown.
     */
    private void showNewCompanyDialog(String title) {
        String input = showInputDialog(d.M_CREATE_NEW_COMPANY, title);
        if (input != null && !input.trim().isEmpty()) {
            if (dataProvider.insertNewCompanyToDb(input) > -1) {
                ((JTextField) cmbCompany.getEditor().getEditorComponent()).setText(input);
            } else {
                JOptionPane.showMessageDialog(null, d.M_ERROR_CREATE_COMPANY, d.T_ERROR, JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Reads the editor text rather than the selected item, so a typed name that was never picked
     * from the list still counts.
     */
    private String getCompanyName() {
        return ((JTextField) cmbCompany.getEditor().getEditorComponent()).getText().trim();
    }

    /**
     * The row holds contact, address, phone, city, region and index at positions 0 to 5. The city
     * is matched on name and region only, so the first row with both wins; with no match the index
     * passed on is -1.
     */
    @Override
    public void onDataSelected(String[] row) {
        txtPhone.setText(row[2]);
        txtAddress.setText(row[1]);
        txtContact.setText(row[0]);
        txtIndex.setText(row[5]);
        String city = row[3];
        String region = row[4];
        List<List<String>> citiesData = cmbCity.getTableData();
        int cityIndex = getCityCollectionIndex(citiesData, city, region);
        cmbCity.setSelectedIndex(cityIndex);
    }

    /**
     * The list is reloaded first so the new city is present, then matched on all three values.
     */
    @Override
    public void onCityCreated(String city, String region, String country) {
        List<List<String>> citiesData = dataProvider.getCities(isSenderForm);
        cmbCity.setTableData(citiesData);
        int newCityIndex = getCityCollectionIndex(citiesData, city, region, country);
        cmbCity.setSelectedIndex(newCityIndex);
    }

    /**
     * Linear scan returning the first row whose city and region equal the arguments, or -1. equals
     * is called on the row values, so a null argument just never matches. For example, with rows
     * [A, R1, C] and [A, R2, C], looking up A and R2 returns 1.
     */
    protected int getCityCollectionIndex(List<List<String>> cities, String city, String region) {
        int max = cities.size();
        for (int i = 0; i < max; i++) {
            List<String> cityRow = cities.get(i);
            if (cityRow.get(0).equals(city) && cityRow.get(1).equals(region)) {
                return i;
            }
        }
        return -1;

    }

    /**
     * Same scan as the two-argument version, but the country at position 2 must match too.
     */
    private int getCityCollectionIndex(List<List<String>> cities, String city, String region, String country) {
        int max = cities.size();
        for (int i = 0; i < max; i++) {
            List<String> cityRow = cities.get(i);
            if (cityRow.get(0).equals(city) && cityRow.get(1).equals(region) && cityRow.get(2).equals(country)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns true when the typed city name is known to the provider. For an unknown name (id -1)
     * any open city dialog is disposed first, so at most one is shown, then a new one prefilled
     * with the typed text opens and false is returned. Runs both on focus loss and during
     * validation.
     */
    private boolean checkCityExistsOrCreateNew() {
        String cityChunk = ((JTextField) cmbCity.getEditor().getEditorComponent()).getText();
        int cityId = dataProvider.getCityId(cityChunk);
        if (cityId == -1) {
            if (cityDialog != null && cityDialog.isVisible()) {
                cityDialog.dispose();
            }
            cityDialog = dataProvider.createNewCityDialog(isSenderForm, cityChunk, this);
            cityDialog.setVisible(true);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each failure showing its own
     * dialog. An open city dialog blocks validation, and an unknown company opens the
     * create-company prompt titled with that name.
     */
    @Override
    public boolean isFormFilledCorrectly() {
        if (cityDialog != null && cityDialog.isVisible()) {
            return false;
        }
        String company = getCompanyName();
        if (company.isEmpty()) {
            showEmptyFieldDialog(d.COMPANY);
            return false;
        } else if (!dataProvider.checkCompanyExists(company)) {
            showNewCompanyDialog(company);
            return false;
        }

        if(!checkCityExistsOrCreateNew()) {
            return false;
        }

        String contact = txtContact.getText().trim();
        if (contact.isEmpty()) {
            showEmptyFieldDialog(d.CONTACT);
            return false;
        }

        String phone = txtPhone.getText().trim();
        // Needs at least 8 characters, all from plus, minus, digits and parentheses:
        // "+7(912)3456789" passes, while "123 4567" fails on the space.
        if (phone.isEmpty() || !phone.matches("[\\+\\-0-9\\(\\)]{8,}")) {
            showEmptyFieldDialog(d.PHONE);
            return false;
        }

        String address = txtAddress.getText().trim();
        if (address.isEmpty()) {
            showEmptyFieldDialog(d.ADDRESS);
            return false;
        }


        String index = txtIndex.getText().trim();
        if (index.isEmpty()) {
            showEmptyFieldDialog(d.INDEX);
            return false;
        }

        return true;
    }

    /**
     * The side chosen in the constructor decides whether the values go to the Hwb's sender or its
     * consignee.
     */
    @Override
    public void fillParams(Hwb hwb) {
        if (isSenderForm) {
            fillParamsSender(hwb);
        } else {
            fillParamsConsignee(hwb);
        }
    }

    /**
     * The city values are read by position from the selected row. This is the only place
     * chFromOffice is read, and it exists only on the sender side.
     */
    private void fillParamsSender(Hwb hwb) {
        Company senderCompany = new Company();
        senderCompany.setTitle(getCompanyName());
        hwb.setSender(senderCompany);

        CompanyData senderData = new CompanyData();
        senderData.setContact(txtContact.getText().trim());
        senderData.setPhone(txtPhone.getText().trim());
        senderData.setAddress(txtAddress.getText().trim());
        senderData.setIndex(txtIndex.getText().trim());

        List<String> cityData = cmbCity.getSelectedRow();
        senderData.setCity(cityData.get(0));
        senderData.setRegion(cityData.get(1));
        senderData.setCountry(cityData.get(2));

        hwb.setSenderData(senderData);
        hwb.setFromOfiice(chFromOffice.isSelected());
    }

    /**
     * Same copy as the sender path, but into the consignee slots and with no from-office flag.
     */
    private void fillParamsConsignee(Hwb hwb) {
        Company consigneeCompany = new Company();
        consigneeCompany.setTitle(getCompanyName());
        hwb.setConsignee(consigneeCompany);

        CompanyData consigneeData = new CompanyData();
        consigneeData.setContact(txtContact.getText().trim());
        consigneeData.setPhone(txtPhone.getText().trim());
        consigneeData.setAddress(txtAddress.getText().trim());
        consigneeData.setIndex(txtIndex.getText().trim());

        List<String> cityData = cmbCity.getSelectedRow();
        consigneeData.setCity(cityData.get(0));
        consigneeData.setRegion(cityData.get(1));
        consigneeData.setCountry(cityData.get(2));

        hwb.setConsigneeData(consigneeData);
    }

    /**
     * Closes the previous-data dialog if it is open, then records the current field values as
     * company data for the named company. A record is inserted only when getCompanyDataId reports
     * none (-1), so repeated calls with the same values do not add duplicates.
     */
    @Override
    public void onDialogFocusLost() {
        if (companyDataDialog != null && companyDataDialog.isVisible()) {
            companyDataDialog.dispose();
        }
        CompanyData data = new CompanyData();
        fillCompanyData(data);
        String company = getCompanyName();
        long companyId = dataProvider.getCompanyId(company);
        data.setCompanyId(companyId);
        long cDataId = dataProvider.getCompanyDataId(data);
        if (cDataId == -1) {
            dataProvider.insertCompanyData(data);
        }

    }

    /**
     * The city id is set only when a city row is selected. It is looked up by the city name alone,
     * so two cities with the same name in different regions give whatever id the provider returns
     * for that name.
     */
    public void fillCompanyData(CompanyData data) {
        data.setAddress(txtAddress.getText().trim());
        data.setContact(txtContact.getText().trim());
        data.setPhone(txtPhone.getText().trim());
        data.setIndex(txtIndex.getText().trim());
        int cityComboIndex = cmbCity.getSelectedIndex();
        if (cityComboIndex >= 0) {
            List<String> cityData = cmbCity.getSelectedRow();
            int cityId = dataProvider.getCityId(cityData.get(0));
            data.setCityId(cityId);
        }
    }

    @Override
    public void onDialogFocusGained() {
        cmbCompany.requestFocusInWindow();
    }

    /**
     * The city goes back to the first row, not to the sender default; refresh is what restores
     * that.
     */
    @Override
    public void setDefaultInput() {
        cmbCompany.setSelectedIndex(-1);
        cmbCompany.requestFocusInWindow();

        txtPhone.setText("");
        txtAddress.setText("");
        txtIndex.setText("");
        txtContact.setText("");
        cmbCity.setSelectedIndex(0);
    }

    /**
     * Only focus loss matters: leaving the city editor checks the typed name and may open the
     * new-city dialog.
     */
    class CityFocusListener implements FocusListener  {

        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            checkCityExistsOrCreateNew();
        }
    }

    /**
     * Both buttons pass the current company name as the dialog title; other commands are ignored.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        String title = getCompanyName();
        if(command.equals(Res.Actions.CREATE_NEW_COMPANY)) {
            showNewCompanyDialog(title);
        } else if (command.equals(Res.Actions.SHOW_COMPANY_VARIANTS)) {
            showPreviousDataForCompany(title);
        }
    }

    /**
     * When the list closes it opens the previous-data dialog only if the selection differs from
     * the last one shown and no data dialog is open. For example: picking A opens it, closing the
     * list again on A does nothing, picking B opens it again.
     */
    private PopupMenuListener companyComboPopupListener = new PopupMenuListener() {
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            cmbCompany.hidePopup();
            if (!tempSelection.equals(popupShowedFor) && (companyDataDialog == null || !companyDataDialog.isVisible())) {
                popupShowedFor = tempSelection;
                showPreviousDataForCompany(tempSelection);
            }
        }

        @Override
        public void popupMenuCanceled(PopupMenuEvent e) {}
    };

    /**
     * Records only SELECTED events; the cast requires the combo items to be strings.
     */
    private ItemListener companyItemSelectionListener = new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                tempSelection = (String) cmbCompany.getSelectedItem();

            }
        }
    };

    /**
     * Set on the event thread and cleared from the timer's own thread, hence volatile.
     */
    private volatile boolean isHintShowing;
    /**
     * Enter reopens the dialog even for the same selection, unlike the popup path, but it still
     * updates popupShowedFor so a following popup close on that selection does not repeat it.
     */
    private CustomEventComboBoxListener customComboBoxListener = new CustomEventComboBoxListener() {
        @Override
        public void onEnterPressed() {
            if (tempSelection != null && (companyDataDialog == null || !companyDataDialog.isVisible())) {
                popupShowedFor = tempSelection;
                showPreviousDataForCompany(tempSelection);
            }
        }

        // When the filter matches no company, shows the new-company button's tooltip as a hint;
        // the flag blocks further hints for 4000 ms.
        @Override
        public void noDataWithCurrentFilter() {
            if (!isHintShowing) {
                // Ctrl+F1 on the button makes Swing show its tooltip as a hint
                KeyEvent ke = new KeyEvent(createNewCompany, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.CTRL_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
                createNewCompany.dispatchEvent(ke);
                isHintShowing = true;
                // Each hint uses its own Timer, which the task clears and cancels after the delay.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isHintShowing = false;
                        // Its one task done, the timer's thread ends.
                        timer.cancel();
                    }
                }, 4000);
            }
        }
    };
}
