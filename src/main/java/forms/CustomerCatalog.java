/*
 * Lets the user maintain customer companies and their contact rows. A filterable list of company
 * names on the left drives a read-only table of the selected company's rows on the right. All
 * reads and writes go through the DAOProvider. After most changes the list or table model is
 * rebuilt from the database; a newly created company is instead appended to the current list
 * model. Button state follows selection: the company buttons and add-data track the list, while
 * edit-data and delete-data track the table. It implements FormDataProvider mostly by forwarding
 * to the DAO, and passes itself into the NewCompanyDataDialog and NewCityDialog it opens.
 */
package forms;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import db.DAOProvider;

import entities.CompanyData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import models.CompaniesListModel;

import util.ButtonFactory;
import util.Dictionary;
import util.Res;
import util.SwingHelper;

/**
 * Designed to create, edit and delete companies with its' data (contact lists).
 * Contains a list of companies and table with data depending of selected company.
 * 
 *
 */
public class CustomerCatalog extends JFrame implements ActionListener, FormDataProvider {

	private static final long serialVersionUID = -2249125006459179369L;

	private DAOProvider db;
    private JTable table;
	private JList companiesList;
    /**
     * Replaced rather than mutated on every reload, so this always refers to whatever model the
     * list currently shows, filtered or not.
     */
    private CompaniesListModel model;
	private JButton addCompanyData;
	private JButton editCompanyData;
	private JButton deleteCompanyData;
	private JButton addCompany;
	private JButton editCompany;
	private JButton deleteCompany;
	private Dictionary D = Dictionary.get();
	/**
	 * Non-empty trimmed text narrows the list through the DAO's name matching; otherwise the full
	 * list is shown.
	 */
	private JTextField filterField;
	
	public CustomerCatalog(DAOProvider db) {
        this.db = db;
		// Sets the layout before the two panels are added at their BorderLayout positions.
		// Replacing the layout after adding them would lose those positions.
		setupFrameParams();
		add(createCompaniesPanel(), BorderLayout.WEST);
		add(createCompaniesDataPanel(), BorderLayout.CENTER);
		pack();
        SwingHelper.setWindowToCenter(this);
	}
	
	/**
	 * Window parameters and components setup
	 */
	private void setupFrameParams() {
		 ((JComponent) getContentPane()).setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		 setLayout(new BorderLayout());
		 setExtendedState(MAXIMIZED_BOTH);
		 setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		 setTitle(D.MENU_CATALOG_CUSTOMERS);
	}
	
	/**
	 * Creating and initializing panel with companies list
	 */
	private JPanel createCompaniesPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(2, 5));
        JPanel auxPanel = new JPanel();
        auxPanel.setLayout(new BorderLayout(2, 1));
        JPanel buttonPanel = createCompanyButtonPanel();
        auxPanel.add(buttonPanel, BorderLayout.NORTH);

        filterField = new JTextField();
        // Any insert, removal or attribute change re-queries the DAO, so each keystroke triggers a
        // fresh database lookup.
        filterField.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent event) {
            refreshCompanyFilter();
        }

        public void insertUpdate(DocumentEvent event) {
            refreshCompanyFilter();
        }

        public void changedUpdate(DocumentEvent event) {
            refreshCompanyFilter();
        }
    });

    auxPanel.add(filterField, BorderLayout.SOUTH);
    panel.add(auxPanel, BorderLayout.NORTH);
    // Starts with the full, unfiltered list of names.
    model = new CompaniesListModel(db.getCompaniesNames());
    companiesList = new JList(model);
    companiesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Fixes the width at 150; the height follows the rows, so added companies can be scrolled to.
    companiesList.setFixedCellWidth(150);
    // JList.setModel clears the selection, so every reload ends up in the null branch. There the
    // table is reloaded for an empty name and all buttons are disabled. Selecting a company does
    // not enable edit-data or delete-data; those wait for a table row.
    companiesList.addListSelectionListener(new ListSelectionListener() {

    @Override
    public void valueChanged(ListSelectionEvent event) {
        String s = (String) companiesList.getSelectedValue();
        if(s != null) {
            loadCompanyData(s);
            unlockButtons();
        }
        else {
            loadCompanyData("");
            lockButtons();
        }
    }
});

// A double click opens the rename prompt for the current selection.
companiesList.addMouseListener(new MouseAdapter() {
    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            editCompany();
        }
    }
});

JScrollPane companiesWrapper = new JScrollPane(companiesList);
panel.add(companiesWrapper, BorderLayout.CENTER);
return panel;
}

    /**
     * Reload company filter
     */
    private void refreshCompanyFilter() {
        // Trimming means whitespace-only text shows the full list.
        String filterText = filterField.getText().trim();
        System.out.println("Refresh filter - " + filterText);
        if(!filterText.isEmpty()) {
            reloadCustomerListModel(filterText);
        } else {
            reloadCustomerListModel();
        }
    }

    /**
     * Disables all company's and company's data buttons
     */
    private void lockButtons() {
        // Also disables the data edit and delete buttons, since with no company selected there is
        // no row to act on.
        editCompany.setEnabled(false);
        deleteCompany.setEnabled(false);
        addCompanyData.setEnabled(false);
        lockEditCompanyDataButtons();
    }

    /**
     * Disables companies data buttons, exluding addCompanyData
     */
    private void lockEditCompanyDataButtons() {
        editCompanyData.setEnabled(false);
        deleteCompanyData.setEnabled(false);
    }

    /**
     * Unlocks all company's and company's data buttons
     */
    private void unlockButtons() {
        editCompany.setEnabled(true);
        deleteCompany.setEnabled(true);
        addCompanyData.setEnabled(true);
    }

    /**
     * Enables companies data buttons
     */
    private void unlockCompanyDataEditButtons() {
        editCompanyData.setEnabled(true);
        deleteCompanyData.setEnabled(true);
    }

    /**
     * Creates and initializes companies buttons
     */
	private JPanel createCompanyButtonPanel() {
		JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        // Each button's action command routes clicks to actionPerformed. Only add-company starts
        // enabled; edit and delete wait for a list selection.
        addCompany = ButtonFactory.createButton(Res.Icons.ADD_RECORD, Res.Actions.ADD_COMPANY_RECORD, this);
        addCompany.setToolTipText(D.TIP_NEW_COMPANY);
        buttonPanel.add(addCompany);
        editCompany = ButtonFactory.createButton(Res.Icons.EDIT_RECORD, Res.Actions.EDIT_COMPANY_RECORD, this);
        editCompany.setEnabled(false);
        editCompany.setToolTipText(D.TIP_EDIT_COMPANY);
        buttonPanel.add(editCompany);
        deleteCompany = ButtonFactory.createButton(Res.Icons.DELETE_RECORD, Res.Actions.DELETE_COMPANY_RECORD, this);
        deleteCompany.setEnabled(false);
        deleteCompany.setToolTipText(D.TIP_DELETE_COMPANY);
        buttonPanel.add(deleteCompany);
		return buttonPanel;
	}
	
	/**
	 * Creates and initializes panel with companies data (phones, connection names, addresses e.t.c.)
	 */
	private JPanel createCompaniesDataPanel() {
		  JPanel panel = new JPanel();
		  panel.setLayout(new BorderLayout(2, 2));
		  JPanel buttonsPanel = createCompanyDataButtonPanel();
		  panel.add(buttonsPanel, BorderLayout.NORTH);
		  // Starts empty with the shared column labels and is filled by loadCompanyData. The
		  // override makes all cells read-only.
		  DefaultTableModel model = new DefaultTableModel(new Object[][]{},
		     CompanyDataDialog.COLUMN_NAMES) {

             private static final long serialVersionUID = 3216951587871319938L;

             public boolean isCellEditable(int row, int column) {
		        return false;
		      }
		  };
		  table = new JTable(model);
		  table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // Intermediate events fired while a selection is still changing are ignored.
                // Reloading the table clears its selection, which passes through the -1 branch and
                // disables edit and delete.
                if (!event.getValueIsAdjusting()) {
                    int rowIndex = table.getSelectedRow();
                    if (rowIndex > -1) {
                        unlockCompanyDataEditButtons();
                    } else {
                        lockEditCompanyDataButtons();
                    }
                }
            }
		  });
          JScrollPane tableWrapper = new JScrollPane(table);
		  panel.add(tableWrapper, BorderLayout.CENTER);
		  return panel;
	}

	/**
	 * Creates and initializes buttons for companies data
	 */
	private JPanel createCompanyDataButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		addCompanyData = ButtonFactory.createButton(Res.Icons.ADD_RECORD, Res.Actions.ADD_COMPANY_DATA, this);
		addCompanyData.setEnabled(false);
		addCompanyData.setToolTipText(D.TIP_NEW_COMPANY_DATA);
		buttonPanel.add(addCompanyData);
		editCompanyData = ButtonFactory.createButton(Res.Icons.EDIT_RECORD, Res.Actions.EDIT_COMPANY_DATA, this);
        editCompanyData.setEnabled(false);
        editCompanyData.setToolTipText(D.TIP_EDIT_COMPANY_DATA);
        buttonPanel.add(editCompanyData);
        deleteCompanyData = ButtonFactory.createButton(Res.Icons.DELETE_RECORD, Res.Actions.DELETE_COMPANY_DATA, this);
        deleteCompanyData.setEnabled(false);
        deleteCompanyData.setToolTipText(D.TIP_DELETE_COMPANY_DATA);
        buttonPanel.add(deleteCompanyData);
		return buttonPanel;
	}

	/**
	 * Buttons handler
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		// Commands are matched against the Res.Actions constants given to the buttons when they
		// were created.
		String command = event.getActionCommand();
		if(command.equals(Res.Actions.ADD_COMPANY_RECORD)) {
			createNewCompany();
		}
		else if(command.equals(Res.Actions.EDIT_COMPANY_RECORD)) {
			editCompany();
		}
		else if(command.equals(Res.Actions.DELETE_COMPANY_RECORD)) {
			deleteCompany();
		}
		else if(command.equals(Res.Actions.ADD_COMPANY_DATA)) {
			// The null and empty check still guards the call even though the button is disabled
			// when nothing is selected.
			String company = (String) companiesList.getSelectedValue();
			if(company != null && !company.isEmpty()) {
				createNewCompanyData(company);
			}
		}
		else if(command.equals(Res.Actions.EDIT_COMPANY_DATA)) {
			editCompanyData();
		}
		else if(command.equals(Res.Actions.DELETE_COMPANY_DATA)) {
			deleteCompanyData();
		}
	}
	
	/**
	 * Loads companies data to fill up table
	 */
	private void loadCompanyData(String company) {
		// Passing the column labels again makes the model fire a structure change, so the table
		// rebuilds its columns on every load.
		List<String[]> data = db.getCompaniesData(company);
		String[][] rows = data.toArray(new String[data.size()][]);
		((DefaultTableModel)table.getModel()).setDataVector(rows, CompanyDataDialog.COLUMN_NAMES);
	}
	
	/**
	 * Creates new company data row (contact data)
	 */
	private void createNewCompanyData(String company) {
		// When the dialog reports a saved row, the table is reloaded for the company name the
		// dialog passes back.
		JDialog dialog = new NewCompanyDataDialog(this, company, new NewCompanyDataDialog.NewCompanyDialogListener() {
			@Override
			public void onCompanyDataCreated(String company) {
				loadCompanyData(company);
			}
		});
		dialog.setVisible(true);
	}
	
	/**
	 * Creating new company
	 */
	private void createNewCompany() {
		// Cancel yields null and ends here.
		String title = JOptionPane.showInputDialog(D.M_CREATE_NEW_COMPANY);
		if(title == null || title.isEmpty()) {
			return;
		}
        title = title.trim();
		// The existence check and the insert both use the trimmed name.
		if(!db.isCompanyExists(title)) {
			long id = db.insertCompany(title);
			// An id above -1 counts as success. The name is appended to the current model and its
			// rows are loaded, but the list selection does not move to the new company, so the
			// buttons keep their state.
			if(id > -1) {
				model.addElement(title);
				companiesList.invalidate();
				loadCompanyData(title);
			}
		}
		else {
			JOptionPane.showMessageDialog(null, D.M_COMPANY_ALREADY_EXISTS, "", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
     * Edit company name
     */
    private void editCompany() {
        // The prompt is pre-filled with the selected name.
        String title = JOptionPane.showInputDialog(null, "Редактировать", companiesList.getSelectedValue());
        if(title == null || title.trim().isEmpty()) {
            return;
        }
        // Trimmed and refused when another company has the name, as on creation.
        title = title.trim();
        String oldTitle = (String) companiesList.getSelectedValue();
        // Keeping the same name skips the existence check, which would otherwise find the company
        // itself and refuse the rename (for example, renaming a company to its own current name).
        if(!title.equals(oldTitle) && db.isCompanyExists(title)) {
            JOptionPane.showMessageDialog(null, D.M_COMPANY_ALREADY_EXISTS, "", JOptionPane.ERROR_MESSAGE);
            return;
        }
        db.updateCompanyName(oldTitle, title);
        // Reloads the full, unfiltered list even while filter text is present. Because setModel
        // clears the selection, the table and buttons reset as well.
        reloadCustomerListModel();
    }

    /**
     * Reloads list model with cuctomers names
     */
    private void reloadCustomerListModel() {
        model = new CompaniesListModel(db.getCompaniesNames());
        companiesList.setModel(model);
    }

    /**
     * Reloads list model with customers names matching passed parameter
     */
    private void reloadCustomerListModel(String like) {
		model = new CompaniesListModel(db.getCompaniesNames(like));
        companiesList.setModel(model);
	}

	/**
     * Deletes selected company
     */
	private void deleteCompany() {
		String company = (String) companiesList.getSelectedValue();
		// The company name is formatted into the localized confirmation text.
		String message = String.format(D.M_ARE_YOU_SURE_DELETE_COMPANY, company);
		int choise = JOptionPane.showConfirmDialog(null, message, D.T_CONFIRM, JOptionPane.YES_NO_OPTION);
		if(choise == JOptionPane.YES_OPTION) {
			db.deleteCompany(company);
            reloadCustomerListModel();
		}
	}
	
	/**
     * Deletes chosen data
     */
	private void deleteCompanyData() {
		String message = D.M_ARE_YOU_SURE_DELETE_COMPANY_DATA;
		int choise = JOptionPane.showConfirmDialog(null, message, D.T_CONFIRM, JOptionPane.YES_NO_OPTION);
		if(choise == JOptionPane.YES_OPTION) {
			// The selected row is read only after the user confirms.
			int row = table.getSelectedRow();
			if(row >= 0) {
				@SuppressWarnings("unchecked")
				Vector<String> dataVector = (Vector<String>) ((DefaultTableModel)table.getModel()).getDataVector().get(row);
				String company = (String) companiesList.getSelectedValue();
                // The company id is looked up by the selected name.
                long companyId = db.getCompanyId(company);
				db.deleteCompanyData(companyId, dataVector);
				loadCompanyData(company);
			}
		}
	}

	/**
	 * Edits chosen company data
	 */
	private void editCompanyData() {
		String company = (String) companiesList.getSelectedValue();
		int row = table.getSelectedRow();
		if(row >= 0) {
			@SuppressWarnings("unchecked")
			Vector<String> dataVector = (Vector<String>) ((DefaultTableModel)table.getModel()).getDataVector().get(row);
			JDialog editCompanyDialog = new NewCompanyDataDialog(this, company, new NewCompanyDataDialog.NewCompanyDialogListener() {
				@Override
				public void onCompanyDataCreated(String company) {
					loadCompanyData(company);
				}
			}, dataVector);
			editCompanyDialog.setVisible(true);
		}
	}

	@Override
	public long insertNewCompanyToDb(String company) {
		return db.insertCompany(company);
	}

	@Override
	public boolean checkCompanyExists(String company) {
		return db.isCompanyExists(company);
	}
	
	@Override
	public EventList<String> getCompanies() {
		// Wraps the names in a GlazedLists EventList built on each call.
		return GlazedLists.eventListOf(db.getCompaniesNames());
	}
	
	@Override
	public List<List<String>> getAllCities() {
		return db.getCities();
	}
	
	@Override
	public List<List<String>> getDomesticCities() {
		// Domestic cities are those the DAO returns for this one fixed country name.
		return db.getCountryCities("\u0423\u043a\u0440\u0430\u0438\u043d\u0430");
	}

    /**
     * Participant type is not used in customers catalog, so all cities are returned
     */
	@Override
	public List<List<String>> getCities(boolean isSenderForm) {
		return db.getCities();
	}

	@Override
	public List<String[]> getCompaniesPreviousShipmentsData(String company) {
		// Gives the rows CompanyDataDialog expects, one String[] per stored contact row.
		return db.getCompaniesData(company);
	}

	@Override
	public int getCityId(String city) {
		return db.getCityId(city);
	}
	
	@Override
	public long getCompanyId(String company) {
		return db.getCompanyId(company);
	}

	@Override
	public long getCompanyDataId(CompanyData companyData) {
		return db.getCompanyDataId(companyData);
	}

	@Override
	public long insertCompanyData(CompanyData companyData) {
		return db.insertCompanyData(companyData);
	}
	
	@Override
	public String[] getAllCountries() {
		return db.getAllCountries();
	}

	@Override
	public String[] getAllRegions() {
		return db.getAllRegions();
	}

	@Override
	public NewCityDialog createNewCityDialog(boolean senderPanel, final String chunk, final NewCityDialog.CreateCityListener createCityListener) {
		// The wrapper stores the new city through the DAO before forwarding, so the caller's
		// listener runs after the city is already in the database.
		NewCityDialog.CreateCityListener listener = new NewCityDialog.CreateCityListener() {
            @Override
            public void onCityCreated(String city, String region, String country) {
                db.addCity(city, region, country);
                createCityListener.onCityCreated(city, region, country);
            }
        };
		return new NewCityDialog(this, listener, chunk);
	}

	@Override
	public void editCompanyData(long companyId, Vector<String> oldData, CompanyData newData) {
		// The old row values tell the DAO which record of the company to replace with newData.
		db.editCompanyData(companyId, oldData, newData);
	}

	@Override
	public String[] getCountryRegions(String country) {
		return db.getCountryRegions(country);
	}
}
