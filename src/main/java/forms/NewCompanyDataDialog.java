package forms;

import entities.CompanyData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import util.ButtonFactory;
import util.Dictionary;
import util.SwingHelper;

/**
 * Represents dialog for creating or editing new company data.
 */
public class NewCompanyDataDialog extends JDialog {

	/**
	 * Generated serial number.
	 */
	private static final long serialVersionUID = 5893564908144236167L;	
	
	/**
	 * Instance of InputPanel class that represents form 
	 * that is used for inputting data.
	 */
	private InputPanel inputPanel;
	
	/**
	 * Company name - owner of data. 
	 */
	private String company;
	
	/**
	 * Listener of operations triggered by this dialog.
	 */
	private NewCompanyDialogListener newCompanyDialogListener;
	
	/**
	 * Flag that identifies whether data is used for editing or creation.
	 * If true - data is edited, false - data is created.
	 */
	private boolean edit;
	
	/**
	 * Data before editing.
	 */
	private Vector<String> oldData;
	
	/**
	 * Data provider.
	 */
	private FormDataProvider dataProvider;
	
	/**
	 * Public constructor.
	 * @param dataProvider Data provider for this dialog.
	 * @param company Name of company.
	 * @param newCompanyDialogListener Listener that handles dialog operations.
	 * @param data Existing data that is used for editing.
	 */
	public NewCompanyDataDialog(FormDataProvider dataProvider,
		String company, NewCompanyDialogListener newCompanyDialogListener, Vector<String> data) {
		// Runs the creating constructor first, which builds inputPanel, then switches to edit
		// mode. oldData identifies the row being replaced.
		this(dataProvider, company, newCompanyDialogListener);
		edit = true;
		oldData = data;
		inputPanel.fillDataFromVector(data);
	}
	
	/**
	 * Public constructor.
	 * @param dataProvider Data provider for this dialog.
	 * @param company Name of company.
	 * @param newCompanyDialogListener Listener that handles dialog operations.
	 */
	public NewCompanyDataDialog(FormDataProvider dataProvider,
			String company, NewCompanyDialogListener newCompanyDialogListener) {
		this.company = company;
		this.newCompanyDialogListener = newCompanyDialogListener;
		this.dataProvider = dataProvider;
		initDialogParams();		
		inputPanel = new InputPanel(dataProvider, company);		
		add(inputPanel, BorderLayout.CENTER);
		add(createButtonsPanel(), BorderLayout.SOUTH);
		pack();
		SwingHelper.setDialogWindowToCenter(this);
	}

	/**
	 * Generates and returns buttons panel.
	 * @return JPanel instance.
	 */
	private JPanel createButtonsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER));
		JButton btnCreate = ButtonFactory.createButton(Dictionary.get().BTN_CREATE,
			"", new ActionListener() {			
				@Override
				public void actionPerformed(ActionEvent e) {
					createNewCustomerData();
				}
			});
		JButton btnCancel = ButtonFactory.createButton(Dictionary.get().BTN_CANCEL,
			"", new ActionListener() {			
				@Override
				public void actionPerformed(ActionEvent event) {
					dispose();
				}
			});
		panel.add(btnCreate);
		panel.add(btnCancel);
		return panel;
	}

	/**
	 * Creates new customer data and inserts it in database.	
	 */
	private void createNewCustomerData() {
		if (inputPanel.isFormFilledCorrectly()) {
			CompanyData data = new CompanyData();
			data.setCompanyId(dataProvider.getCompanyId(company));
			inputPanel.fillCompanyData(data);				
			
			// add company data if it is create action
			if (!edit) {
				// A new row is inserted only when not editing. An id of -1 or less leaves the
				// dialog open with no message.
				long id = dataProvider.insertCompanyData(data);				
				
				// if insert was successful notify listener
				if (id > -1) {
					// The dialog is disposed before the listener runs, so the listener can refresh
					// or open other windows freely.
					dispose();
					newCompanyDialogListener.onCompanyDataCreated(company);
				}
			} else {
				// edit company data
				dataProvider.editCompanyData(
					dataProvider.getCompanyId(company), oldData, data);
				// editCompanyData reports no result, so the edit path always closes and notifies.
				dispose();
				newCompanyDialogListener.onCompanyDataCreated(company);
			}
		}
	}

	/**
	 * Initializes dialog parameters.
	 */
	private void initDialogParams() {
		setLayout(new BorderLayout(2, 2));
		setTitle(Dictionary.get().T_NEW_RECORD);
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);		
	}
	
	/**
	 * Represents Input panel - contains forms for data input - that uses
	 * its parent class - CustomerPanel.
	 */
	private class InputPanel extends CustomerPanel {

		/**
		 * Generated serial number.
		 */
		private static final long serialVersionUID = -4939058259011521550L;

		/**
		 * InputPanel class constructor.
		 * @param dataProvider Data provider.
		 * @param company Name of company.
		 */
		public InputPanel(FormDataProvider dataProvider, String company) {
			super(dataProvider, false, true);
			// The company is fixed by the constructor argument, so its selector and related
			// buttons are hidden and disabled. The editor text is still set to that company for
			// any base-class code that reads it.
			lblCompany.setVisible(false);
			cmbCompany.setVisible(false);
			cmbCompany.setEnabled(false);
			createNewCompany.setVisible(false);
			createNewCompany.setEnabled(false);
			showCompanyPrevious.setVisible(false);
			showCompanyPrevious.setEnabled(false);
			txtAddress.setColumns(21);
			((JTextField) cmbCompany.getEditor().getEditorComponent()).setText(company);
		}
		
		@Override
		public void fillCompanyData(CompanyData data) {
			data.setAddress(txtAddress.getText().trim());
			data.setContact(txtContact.getText().trim());
			data.setPhone(txtPhone.getText().trim());
			data.setIndex(txtIndex.getText().trim());			
			
			// extract city id
			List<String> cityData = cmbCity.getSelectedRow();
			// The first element of the selected city row is the city name, which is resolved to
			// its database id.
			int cityId = dataProvider.getCityId(
				cityData.get(0));
			data.setCityId(cityId);
		}
		
		/**
		 * This method fills inputted data into
		 * this form.
		 * @param data Company data.
		 */
		public void fillDataFromVector(Vector<String> data) {
			// Vector layout: 0 contact, 1 address, 2 phone, 3 and 4 locate the city, 5 index.
			txtAddress.setText(data.get(1));
			txtContact.setText(data.get(0));
			txtPhone.setText(data.get(2));
			txtIndex.setText(data.get(5));
			
			// Uses the consignee-side city list, matching the form built with the consignee flag.
			List<List<String>> cities = dataProvider.getCities(false);
			
			// retrieve appropriate index
			int cityIndex = getCityCollectionIndex(cities, data.get(3), data.get(4));
			
			// The position in this list is used directly as the combo index, so cmbCity must list
			// cities in the same order.
			cmbCity.setSelectedIndex(cityIndex);
		}
	}
	
	/**
	 * Listener interface that describes classes that want
	 * to receive messages from dialog events. 
	 *
	 */
	interface NewCompanyDialogListener {
		
		/**
		 * Method is called when company data is created.
		 * @param company Company name.
		 */
		void onCompanyDataCreated(String company);
	}
}
