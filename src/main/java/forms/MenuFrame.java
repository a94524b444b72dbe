/*
 * The main application window. It opens the local SQLite store and the network API, builds the
 * menus and three buttons, and drives an Hwb from shipment type choice through the wizard, number
 * request, PDF generation and view dialog, to local save and upload. API answers come back through
 * APIListener callbacks that a proxy routes to the event dispatch thread. Each server request
 * locks the buttons and shows the progress bar until its callback undoes both. State shared across
 * these steps is the region code in zip, the Hwb in progress in hwb, and tempHwbCode for retrying
 * a number request.
 */
package forms;

import static util.Res.Const.DB_FILE;
import static util.Res.Const.DB_VERSION;
import static util.Res.Const.REPORTS_PATH;

import ca.odell.glazedlists.EventList;

import components.DetailedComboBox;

import db.DAOProvider;
import db.SQLiteDAO;

import entities.CompanyData;
import entities.Hwb;

import forms.HwbViewDialog.HwbViewDialogListener;
import forms.NewCityDialog.CreateCityListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import models.SelectRegionComboModel;

import newtwork.InterCityPostAPI;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import util.DataFileReader;
import util.Dictionary;
import util.EDTInvocationHandler;
import util.Locale;
import util.PropertyManager;
import util.ReportCreator;
import util.ReportCreator.ReportCreationListener;
import util.Res;
import util.Res.Actions;
import util.SwingHelper;

/**
 * Acts as the single ActionListener for every menu item and button, dispatching on the action
 * command string. It also receives callbacks from the API, the Hwb wizard, the Hwb view dialog and
 * the settings dialog.
 */
public class MenuFrame extends JFrame implements APIListener, ActionListener,
		HwbWizardListener, HwbViewDialogListener, SettingsDialog.SettingsCallbackListener {

	private static final long serialVersionUID = -6402022384588859960L;

	private static Logger logger = Logger.getLogger(MenuFrame.class);

	/**
	 * Index of the first option in showSelectShipmentTypeDialog; index 1 is the international
	 * option.
	 */
	private final int DOMESTIC = 0;

	private JButton btnCreate, btnArchive, btnExit;

	private JLabel progressLabel;

	private JProgressBar progressBar;

	/**
	 * Long-lived DAO opened once in initSqliteConnection and used for the frame's lifetime;
	 * proceedHwbCreation opens its own short-lived one instead.
	 */
	private DAOProvider dao;

	private InterCityPostAPI api;

	/**
	 * Region code picked by the user, null until one is stored. It is read in checkInitialized,
	 * written by showSelectRegionDialog and settingsSaved, and must match ZIP_REGEXP before a
	 * wizard can start.
	 */
	private String zip;

	/**
	 * Hwb currently being finished: set in onHwbDataReady and cleared in onDialogClosed. While it
	 * is non-null its number is carried over to the next data from the wizard.
	 */
	private Hwb hwb;

	private HwbWizard hwbWizard;

	/**
	 * Captured once after Dictionary.init, so texts read through it stay in the start-up language
	 * even after setNewLocale.
	 */
	private Dictionary D;

	/**
	 * Hwb code used for the last number request, kept so promptToReGetHwbNumber can repeat the
	 * same request.
	 */
	private String tempHwbCode;

	private Locale loc;

	/**
	 * The order matters: the locale and dictionary must exist before any label is built, and dao
	 * and api must be set before the delayed start-up checks run.
	 */
	public MenuFrame() throws Exception {
		logger.info("MenuFrame.construct");
		String localeName = PropertyManager.getProperty(PropertyManager.LOCALE, null);
		// On first start no locale is stored, so UA is used and persisted; later starts read the
		// same value back.
		if (localeName == null) {
			localeName = Locale.UA.getName();
			PropertyManager.storeProperty(PropertyManager.LOCALE, localeName);
		}
		loc = Locale.getLocaleByName(localeName);
		Dictionary.init(loc);
		D = Dictionary.get();
		initFrameParams();
		initControls();
		initSqliteConnection();
		initAPI();
		// Runs once, 100 ms later, on the timer's own thread after the constructor has returned,
		// so both checks see dao and api already assigned.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				checkInitialized();
				checkUnsavedHwbs();
			}
		}, 100);
	}

	private void initAPI() throws Exception {
		logger.info("MenuFrame.initAPI");
		// API callbacks are forwarded to the event dispatch thread
		APIListener listener = (APIListener) Proxy.newProxyInstance(
				this.getClass().getClassLoader(),
				new Class[] { APIListener.class }, new EDTInvocationHandler(
						this));
		// The API is given the same database file that dao uses.
		api = new InterCityPostAPI(listener, new File(DB_FILE));
	}

	private void checkInitialized() {
		logger.info("MenuFrame.checkInitialized");
		zip = PropertyManager.getProperty(PropertyManager.ZIP_CODE, null);
		// No stored region code means the app is not yet set up. Loading region codes starts a
		// chain: region dialog, then city download, then default city prompt.
		if (zip == null) {
			loadRegionCodesFromServer();
		}
	}

	private void checkUnsavedHwbs() {
		logger.info("MenuFrame.checkUnsavedHwbs");
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Each Hwb returned is passed to api.createHwb only if the user answers Yes; each
				// outcome arrives later in onHwbCreated or onHwbCreationFailed.
				List<Hwb> unsavedHwbs = dao.getUnsavedHwbs();
				if (unsavedHwbs.size() > 0) {
					int option = JOptionPane.showConfirmDialog(null,
							D.M_RESEND_HWB_INFO, "", JOptionPane.YES_NO_OPTION);
					if (option == JOptionPane.YES_OPTION) {
						for (Hwb hwb : unsavedHwbs) {
							api.createHwb(hwb);
						}
					}
				}
			}
		});
	}

	private void loadRegionCodesFromServer() {
		logger.info("MenuFrame.loadRegionCodesFromServer");
		// The buttons stay locked until onRegionCodesReceived unlocks them.
		showProgressBar(Dictionary.get().M_AGETNS_DATA_LOADING);
		lockControls();
		api.getRegionCodes();
	}

	private void initSqliteConnection() throws IOException, Exception {
		logger.info("MenuFrame.initSQLiteConnection");
		File dbFile = new File(DB_FILE);
		boolean dbExists = dbFile.exists();
		if (!dbExists) {
			dbFile.createNewFile();
		}
		// The second argument is true only when the file was created just above, telling SQLiteDAO
		// whether the database file is new.
		dao = new SQLiteDAO(dbFile, !dbExists, DB_VERSION);
	}

	private void initFrameParams() throws IOException, URISyntaxException {
		logger.info("MenuFrame.initFrameParams");
		this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setTitle(Dictionary.get().T_APP_NAME);
		this.setLayout(new BorderLayout(2, 5));
		setIconImage(Res.Icons.APP_LOGO.getImage());
	}

	private JMenuBar createMenuBar() {
		logger.info("MenuFrame.createMenuBar");
		JMenuBar bar = new JMenuBar();
		bar.add(createMenuFile());
		bar.add(createMenuService());
		bar.add(createCatalogsMenu());
		bar.add(createLanguageMenu());
		return bar;
	}

	/**
	 * The two items share a ButtonGroup so only one is checked; the check reflects the locale
	 * loaded at start-up, not a choice made since.
	 */
	private JMenu createLanguageMenu() {
		logger.info("MenuFrame.createLanguageMenu");
		JMenu menu = new JMenu(Dictionary.get().MENU_LANGUAGE);
		JRadioButtonMenuItem itemRu = new JRadioButtonMenuItem(
				Dictionary.get().MENU_LANGUAGE_RU);
		itemRu.setActionCommand(Actions.MENU_SELECT_LANGUAGE_RU);
		itemRu.addActionListener(this);
		JRadioButtonMenuItem itemUa = new JRadioButtonMenuItem(
				Dictionary.get().MENU_LANGUAGE_UA);
		itemUa.setActionCommand(Actions.MENU_SELECT_LANGUAGE_UA);
		itemUa.addActionListener(this);
		ButtonGroup bg = new ButtonGroup();
		bg.add(itemRu);
		bg.add(itemUa);
		menu.add(itemRu);
		menu.add(itemUa);
		if (loc.equals(Locale.RU)) {
			itemRu.setSelected(true);
		} else {
			itemUa.setSelected(true);
		}
		return menu;
	}

	private JMenu createCatalogsMenu() {
		logger.info("MenuFrame.createCatalogsMenu");
		JMenu menu = new JMenu(Dictionary.get().MENU_CATALOGS);
		JMenuItem customersItem = new JMenuItem(
				Dictionary.get().MENU_CATALOG_CUSTOMERS);
		customersItem.setActionCommand(Actions.SHOW_CUSTOMERS_CATALOG);
		customersItem.addActionListener(this);
		menu.add(customersItem);
		JMenuItem importItem = new JMenuItem(Dictionary.get().MENU_IMPORT);
		importItem.setActionCommand(Actions.MENU_IMPORT);
		importItem.addActionListener(this);
		menu.add(importItem);
		JMenuItem exportItem = new JMenuItem(Dictionary.get().MENU_EXPORT);
		exportItem.setActionCommand(Actions.MENU_EXPORT);
		exportItem.addActionListener(this);
		menu.add(exportItem);
		return menu;
	}

	private JMenu createMenuService() {
		logger.info("MenuFrame.createMenuService");
		JMenu menuService = new JMenu(Dictionary.get().MENU_FUNCTIONS);
		JMenuItem removeDelivered = new JMenuItem(
				Dictionary.get().MENU_REMOVE_DELIVERED);
		removeDelivered.setActionCommand(Actions.REMOVE_DELIVERED);
		removeDelivered.addActionListener(this);
		menuService.add(removeDelivered);
		JMenuItem changeRegion = new JMenuItem(
				Dictionary.get().MENU_CHANGE_REGION);
		changeRegion.setActionCommand(Actions.CHANGE_REGION);
		changeRegion.addActionListener(this);
		menuService.add(changeRegion);
		JMenuItem changeDefCity = new JMenuItem(
				Dictionary.get().MENU_CHANGE_DEF_CITY);
		changeDefCity.setActionCommand(Actions.CHANGE_DEF_CITY);
		changeDefCity.addActionListener(this);
		menuService.add(changeDefCity);
		JMenuItem settings = new JMenuItem(Dictionary.get().SETTINGS);
		settings.setActionCommand(Actions.SHOW_SETTINGS);
		settings.addActionListener(this);
		menuService.add(settings);
		return menuService;
	}

	private JMenu createMenuFile() {
		logger.info("MenuFrame.createMenuFile");
		JMenu menuFile = new JMenu(Dictionary.get().MENU_FILE);
		JMenuItem itemExit = new JMenuItem(Dictionary.get().MENU_EXIT);
		itemExit.setActionCommand(Actions.EXIT);
		itemExit.addActionListener(this);
		menuFile.add(itemExit);
		return menuFile;
	}

	/**
	 * All three buttons report to actionPerformed and are enabled or disabled together by
	 * lockControls and unlockControls. pack runs last, so the frame is sized after the menu bar,
	 * buttons and progress panel are added.
	 */
	private void initControls() {
		logger.info("MenuFrame.initControls");
		this.setJMenuBar(createMenuBar());
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 3, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		btnCreate = new JButton(Dictionary.get().NEW_HWB);
		btnCreate.setIcon(Res.Icons.BOX);
		btnCreate.setIconTextGap(5);
		btnCreate.setHorizontalAlignment(JButton.LEFT);
		btnCreate.setHorizontalTextPosition(JButton.RIGHT);
		btnCreate.setFocusPainted(false);
		btnCreate.addActionListener(this);
		btnCreate.setActionCommand(Actions.CREATE_HWB);
		panel.add(btnCreate);

		btnArchive = new JButton(Dictionary.get().HWB_ARCHIVE);
		btnArchive.setIcon(Res.Icons.ARCHIVE);
		btnArchive.setIconTextGap(5);
		btnArchive.setHorizontalAlignment(JButton.LEFT);
		btnArchive.setHorizontalTextPosition(JButton.RIGHT);
		btnArchive.setFocusPainted(false);
		btnArchive.addActionListener(this);
		btnArchive.setActionCommand(Actions.SHOW_ARCHIVE);
		panel.add(btnArchive);

		btnExit = new JButton(Dictionary.get().EXIT);
		btnExit.setIcon(Res.Icons.EXIT);
		btnExit.setIconTextGap(5);
		btnExit.setHorizontalAlignment(JButton.LEFT);
		btnExit.setHorizontalTextPosition(JButton.RIGHT);
		btnExit.setFocusPainted(false);
		btnExit.addActionListener(this);
		btnExit.setActionCommand(Actions.EXIT);
		panel.add(btnExit);

		this.add(panel, BorderLayout.NORTH);

		JPanel progressBarPanel = createProgressBar();
		this.add(progressBarPanel, BorderLayout.SOUTH);

		pack();
		SwingHelper.setWindowToCenter(this);
	}

	/**
	 * Label and bar start hidden; showProgressBar and hideProgressBar toggle them together.
	 */
	private JPanel createProgressBar() {
		logger.info("MenuFrame.createProgressBar");
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 2, 5, 2));
		panel.setLayout(new BorderLayout(2, 2));
		progressLabel = new JLabel();
		progressLabel.setVisible(false);
		panel.add(progressLabel, BorderLayout.WEST);
		progressBar = new JProgressBar();
		progressBar.setVisible(false);
		panel.add(progressBar, BorderLayout.EAST);
		return panel;
	}

	/**
	 * Answer to startLoadingCitiesFromServer: success moves on to choosing the default sender
	 * city, failure offers a retry.
	 */
	@Override
	public void onListCitiesReceived(boolean success) {
		logger.info("MenuFrame.onListCitiesReceived");
		unlockControls();
		hideProgressBar();
		if (!success) {
			promptToReGetCitiesFromServer();
		} else {
			promptToSelectDefaultCity();
		}
	}

	private void promptToSelectDefaultCity() {
		logger.info("MenuFrame.promptToSelectDefaultCity");
		// The city combo lists rows of city, region and country for the fixed country literal. The
		// stored default is preselected only when all three parts are stored. After the modal
		// dialog closes, a picked row becomes the new default; otherwise the typed text is offered
		// to DomesticCityDialog.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				String[] columnNames = { Dictionary.get().LABEL_CITY,
						Dictionary.get().LABEL_REGION,
						Dictionary.get().LABEL_COUNTRY };
				int[] columnWidth = { 100, 100, 100 };
				DetailedComboBox cmbCity = new DetailedComboBox(columnNames,
						columnWidth, 0);
				List<List<String>> cityData = dao.getCountryCities("\u0423\u043a\u0440\u0430\u0438\u043d\u0430");
				cmbCity.setTableData(cityData);
				String city = PropertyManager.getProperty(PropertyManager.DEF_CITY, null);
				String region = PropertyManager.getProperty(PropertyManager.DEF_REGION, null);
				String country = PropertyManager
						.getProperty(PropertyManager.DEF_COUNTRY, null);
				if (city != null && region != null && country != null) {
					cmbCity.setSelection(city, region, country);
				}
				AutoCompleteDecorator.decorate(cmbCity);
				Object[] inputs = new Object[] { cmbCity };
				JOptionPane.showMessageDialog(null, inputs,
						Dictionary.get().T_SELECT_DEFAULT_SENDER_CITY,
						JOptionPane.QUESTION_MESSAGE);
				// An index of -1 means the editable combo's text matches no listed row.
				int selectedIndex = cmbCity.getSelectedIndex();
				if (selectedIndex >= 0) {
					List<String> row = cmbCity.getSelectedRow();
					// Row columns are in the order given by columnNames: 0 city, 1 region, 2
					// country.
					PropertyManager.storeProperty(PropertyManager.DEF_CITY, row.get(0));
					PropertyManager.storeProperty(PropertyManager.DEF_REGION,
							row.get(1));
					PropertyManager.storeProperty(PropertyManager.DEF_COUNTRY,
							row.get(2));
				} else {
					// city typed by hand is not in the list, offer to create it
					String cityName = ((JTextField) cmbCity.getEditor()
							.getEditorComponent()).getText();
					// Only the city, region, country and company id lookups reach dao. The other
					// company methods answer 0, null or false, and editCompanyData does nothing.
					new DomesticCityDialog(new FormDataProvider() {

						@Override
						public long insertNewCompanyToDb(String company) {
							return 0;
						}

						@Override
						public long insertCompanyData(CompanyData data) {
							return 0;
						}

						@Override
						public List<List<String>> getDomesticCities() {
							return dao.getCountryCities("\u0423\u043a\u0440\u0430\u0438\u043d\u0430");
						}

						@Override
						public String[] getCountryRegions(String country) {
							return dao.getCountryRegions(country);
						}

						@Override
						public long getCompanyId(String company) {
							return dao.getCompanyId(company);
						}

						@Override
						public long getCompanyDataId(CompanyData data) {
							return 0;
						}

						@Override
						public List<String[]> getCompaniesPreviousShipmentsData(
								String company) {
							return null;
						}

						@Override
						public EventList<String> getCompanies() {
							return null;
						}

						@Override
						public int getCityId(String chunk) {
							return dao.getCityId(chunk);
						}

						@Override
						public List<List<String>> getCities(boolean senderForm) {
							return dao.getCities();
						}

						@Override
						public String[] getAllRegions() {
							return dao.getAllRegions();
						}

						@Override
						public String[] getAllCountries() {
							return dao.getAllCountries();
						}

						@Override
						public List<List<String>> getAllCities() {
							return dao.getCities();
						}

						@Override
						public void editCompanyData(long companyId,
								Vector<String> old, CompanyData edited) {

						}

						@Override
						public NewCityDialog createNewCityDialog(
								boolean isSenderForm, String cityChunk,
								CreateCityListener createCityListener) {
							return null;
						}

						@Override
						public boolean checkCompanyExists(String company) {
							return false;
						}

					}, new CreateCityListener() {

						@Override
						public void onCityCreated(String city, String region,
								String country) {
							// A city created in the dialog is saved to the database and becomes
							// the default sender city straight away.
							dao.addCity(city, region, country);
							PropertyManager.storeProperty(PropertyManager.DEF_CITY, city);
							PropertyManager.storeProperty(PropertyManager.DEF_REGION, region);
							PropertyManager.storeProperty(PropertyManager.DEF_COUNTRY, country);
						}
					}, cityName).setVisible(true);
				}
			}
		});
	}

	private void promptToReGetCitiesFromServer() {
		logger.info("MenuFrame.promptToRegetCitiesFromServer");
		int choise = JOptionPane.showConfirmDialog(null,
				Dictionary.get().E_GET_CITIES_FAILED,
				Dictionary.get().T_ERROR, JOptionPane.YES_NO_OPTION);
		// Yes restarts the download, whose answer arrives again in onListCitiesReceived; No leaves
		// the city data as it is.
		if (choise == JOptionPane.YES_OPTION) {
			startLoadingCitiesFromServer();
		}
	}

	@Override
	public void onHwbNumberReceived(String hwbNumber) {
		logger.info("MenuFrame.onHwbNumberReceived");
		hideProgressBar();
		unlockControls();
		// A null number is how the API reports a failed request; the user may then retry or go
		// back to the wizard.
		if (hwbNumber != null) {
			proceedHwbCreation(hwbNumber);
		} else {
			promptToReGetHwbNumber();
		}
	}

	@Override
	public void onRegionCodesReceived(String[][] regionCodes) {
		logger.info("MenuFrame.onRegionCodesReceived");
		unlockControls();
		hideProgressBar();
		// A null array means the download failed. On success, true makes the region dialog
		// continue with the city download, finishing the first-run chain.
		if (regionCodes != null) {
			showSelectRegionDialog(regionCodes, true);
		} else {
			promptToReGetRegionCodes();
		}
	}

	/**
	 * Commands not listed here are ignored. EXIT ends the JVM directly without any save step.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		logger.info("MenuFrame.actionPerformed - "
				+ event.getActionCommand());
		String command = event.getActionCommand();
		if (command.equals(Actions.CREATE_HWB)) {
			startHwbCreationWizard();
		} else if (command.equals(Actions.SHOW_ARCHIVE)) {
			showArchive();
		} else if (command.equals(Actions.EXIT)) {
			System.exit(0);
		} else if (command.equals(Actions.REMOVE_DELIVERED)) {
			onRemoveDeliveredRequest();
		} else if (command.equals(Actions.CHANGE_DEF_CITY)) {
			promptToSelectDefaultCity();
		} else if (command.equals(Actions.CHANGE_REGION)) {
			changeHwbRegion();
		} else if (command.equals(Actions.SHOW_CUSTOMERS_CATALOG)) {
			showCustomersCatalog();
		} else if (command.equals(Actions.MENU_SELECT_LANGUAGE_RU)) {
			setNewLocale(Locale.RU);
		} else if (command.equals(Actions.MENU_SELECT_LANGUAGE_UA)) {
			setNewLocale(Locale.UA);
		} else if (command.equals(Actions.MENU_IMPORT)) {
			importCustomers();
		} else if (command.equals(Actions.MENU_EXPORT)) {
			exportCustomers();
		} else if (command.equals(Actions.SHOW_SETTINGS)) {
			new SettingsDialog(this).setVisible(true);
		}
	}

	@Override
	public void settingsSaved(String hwbCode) {
		// The value from the settings dialog replaces the region code in memory and in the stored
		// properties.
		zip = hwbCode;
		PropertyManager.storeProperty(PropertyManager.ZIP_CODE, zip);
	}

	/**
	 * Called by the settings dialog to download the city data again.
	 */
	@Override
	public void loadCities() {
		startLoadingCitiesFromServer();
	}

	/**
	 * Writes one line per company data row to a file in the working directory, named after the
	 * current time. A company with no rows writes nothing.
	 */
	private void exportCustomers() {
		logger.info("MenuFrame.exportCustomers");
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		// HH is the 24-hour field, so 14:07:09 appears as 14_07_09 in the name.
		String date = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss").format(now
				.getTime());
		File dumpFile = new File("customers_backup_" + date + ".dat");
		PrintWriter writer = null;
		try {
			writer = new PrintWriter(dumpFile);
			String[] companies = dao.getCompaniesNames();
			for (String company : companies) {
				List<String[]> companyData = dao.getCompaniesData(company);
				int max = companyData.size();
				for (int i = 0; i < max; i++) {
					// Fields are written in DAO column order 0, 2, 1, 5, 3, 4, 6 after the company
					// name. For example, company X with row {a,b,c,d,e,f,g} gives the line
					// X|a|c|b|f|d|e|g.
					StringBuilder builder = new StringBuilder(company);
					builder.append("|").append(companyData.get(i)[0]);
					builder.append("|").append(companyData.get(i)[2]);
					builder.append("|").append(companyData.get(i)[1]);
					builder.append("|").append(companyData.get(i)[5]);
					builder.append("|").append(companyData.get(i)[3]);
					builder.append("|").append(companyData.get(i)[4]);
					builder.append("|").append(companyData.get(i)[6]);
					writer.println(builder.toString());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(),
					Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
		} finally {
			// Closing in finally flushes the buffered lines, including when the loop ends early.
			if (writer != null) {
				writer.close();
			}
		}
	}

	private void importCustomers() {
		logger.info("MenuFrame.importCustomers");
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int choise = fc.showDialog(null, "Ok");
		// Cancelling the chooser does nothing. Otherwise DataFileReader writes the parsed records
		// through dao and the record count is formatted into the success message; an IOException
		// gives the failure message.
		if (choise == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			DataFileReader reader = new DataFileReader(dao);
			String message = "";
			try {
				int records = reader.parse(file);
				message = String.format(
						Dictionary.get().M_IMPORT_SUCCESSFULL, records);
			} catch (IOException e) {
				e.printStackTrace();
				message = Dictionary.get().M_IMPORT_FAILED;
			}
			JOptionPane.showMessageDialog(null, message);
		}
	}

	private void setNewLocale(Locale locale) {
		logger.info("MenuFrame.setNewLocale");
		// Only the stored property changes; the dictionary is not reloaded, so the new language
		// shows after a restart.
		PropertyManager.storeProperty(PropertyManager.LOCALE, locale.getName());
		JOptionPane.showMessageDialog(null,
				Dictionary.get().M_CHANGES_WILL_APPLY_AFTER_RESTART);
	}

	private void showCustomersCatalog() {
		logger.info("MenuFrame.showCustomersCatalog");
		CustomerCatalog catalog = new CustomerCatalog(dao);
		catalog.setVisible(true);
	}

	private void changeHwbRegion() {
		logger.info("MenuFrame.changeHwbRegion");
		// Uses the region codes already stored in dao rather than fetching them, and passes false,
		// so cities are not downloaded again.
		showSelectRegionDialog(dao.getRegionCodes(), false);
	}

	private void onRemoveDeliveredRequest() {
		logger.info("MenuFrame.onRemoveDeliveredRequest");
		int choise = JOptionPane.showConfirmDialog(null,
				Dictionary.get().M_ARE_YOU_SURE, "",
				JOptionPane.YES_NO_OPTION);
		if (choise == JOptionPane.YES_OPTION) {
			// Delivered Hwbs are deleted only after the user confirms with Yes.
			dao.deleteDeliveredHwbs();
		}
	}

	private void showArchive() {
		logger.info("MenuFrame.showArchive");
		try {
			// Any failure opening the archive table is only printed and logged; the user sees no
			// message.
			new HwbTable(api).setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("MenuFrame.showArchive", e);
		}
	}

	private void startHwbCreationWizard() {
		logger.info("MenuFrame.startHwbCReationWizard");
		// A wizard is only offered once a region code matching ZIP_REGEXP is set; otherwise an
		// error dialog is shown.
		if (zip != null && zip.matches(Res.Const.ZIP_REGEXP)) {
			final int shipmentType = showSelectShipmentTypeDialog();
			// Closing the option dialog returns CLOSED_OPTION, which cancels the whole step.
			if (shipmentType != JOptionPane.CLOSED_OPTION) {
				showProgressBar(Dictionary.get().M_LOADING);
				final Timer timer = new Timer();
				// The wizard is built on the event dispatch thread about 100 ms after the progress
				// message is shown. The domestic flag comes from comparing the chosen option index
				// with DOMESTIC.
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						SwingUtilities.invokeLater(new Runnable() {

							@Override
							public void run() {
								hwbWizard = new HwbWizard(dao,
										shipmentType == DOMESTIC, MenuFrame.this);
								hwbWizard.setVisible(true);

							}
						});
						// Its one task done, the timer's thread ends.
						timer.cancel();
					}
				}, 100);
			}
		} else {
			logger.info("MenuFrame.startHwbCReationWizard error, zip - " + zip);
			JOptionPane.showMessageDialog(null,
					Dictionary.get().M_NO_ZIP_CODE, Dictionary.get().T_ERROR,
					JOptionPane.ERROR_MESSAGE);
		}

	}

	private int showSelectShipmentTypeDialog() {
		logger.info("MenuFrame.showSelectShipmentDialog");
		Object[] options = { Dictionary.get().LABEL_DOMESTIC,
				Dictionary.get().LABEL_INTERNATIONAL };
		// Returns 0 for domestic, 1 for international, or CLOSED_OPTION if the dialog is closed
		// without a choice.
		return JOptionPane.showOptionDialog(null,
				Dictionary.get().M_SELECT_SHIPMENT_TYPE, null,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, options, options[0]);
	}

	/**
	 * Called by the wizard with the filled Hwb; the Hwb code comes from the sender's city.
	 */
	@Override
	public void onHwbDataReady(Hwb hwb) {
		logger.info("MenuFrame.onHwbDataReady");
		String hwbCode = dao.getHwbCodeForCity(hwb.getSenderData().getCity());
		logger.info("MenuFrame.onHwbDataReady, hwbCode - " + hwbCode);
		hwbWizard.setVisible(false);
		this.tempHwbCode = hwbCode;
		logger.info("MenuFrame.onHwbDataReady, tempHwbCode - " + tempHwbCode);
		// A previous Hwb is still held when the user came back from the view dialog through
		// onBackToEdit. Its number is copied so the edited Hwb does not request a new one.
		if (this.hwb != null) {
			logger.info("MenuFrame.onHwbDataReady, assign hwb a number from saved - " + this.hwb.getNumber());
			hwb.setNumber(this.hwb.getNumber());
		}
		this.hwb = hwb;
		// With a number the PDF is generated at once; without one the server is asked and
		// onHwbNumberReceived continues the flow.
		if (this.hwb.getNumber() != null) {
			logger.info("MenuFrame.onHwbDataReady, number exists, proceed creation");
			proceedHwbCreation(this.hwb.getNumber());
		} else {
			logger.info("MenuFrame.onHwbDataReady, number is null, requesting a number");
			requestForHwbNumber(hwbCode);
		}
	}

	/**
	 * Generates the Hwb's PDF and then opens HwbViewDialog. That dialog reports back through
	 * onDialogClosed, which saves and uploads, or onBackToEdit, which reopens the wizard.
	 */
	private void proceedHwbCreation(String hwbNumber) {
		logger.info("MenuFrame.proceedHwbCreation, number - " + hwbNumber);
		hwb.setNumber(hwbNumber);
		File reportsDir = new File(REPORTS_PATH);
		if (!reportsDir.exists()) {
			// mkdir creates only the last directory level of REPORTS_PATH.
			reportsDir.mkdir();
		}
		// The file name is the Hwb's create time followed by .pdf, appended directly to
		// REPORTS_PATH.
		final String reportPath = REPORTS_PATH
				+ hwb.getCreateTime() + ".pdf";
		showProgressBar(Dictionary.get().M_HWB_GENERATING);
		lockControls();
		DAOProvider dp = null;
		try {
			// PDF parameters are read through a second DAO on the same file, opened with false
			// since the file already exists, and disposed as soon as they are built.
			dp = new SQLiteDAO(new File(DB_FILE), false, DB_VERSION);
			Map<String, Object> params = hwb.getPDFParams(dp);
			dp.dispose();
			ReportCreator.createHwbPDF(params, reportPath,
					new ReportCreationListener() {

						@Override
						public void onReportCreated(boolean success) {
							// Success switches to the event dispatch thread before touching the
							// buttons, progress bar and dialog.
							if (success) {
								SwingUtilities.invokeLater(new Runnable() {

									@Override
									public void run() {
										unlockControls();
										hideProgressBar();
										new HwbViewDialog(reportPath, true, MenuFrame.this)
												.setVisible(true);
									}
								});
							} else {
								unlockControls();
								hideProgressBar();
								JOptionPane
										.showMessageDialog(
												null,
												Dictionary
														.get().E_REPORT_CREATION_FAIL,
												Dictionary.get().T_ERROR,
												JOptionPane.ERROR_MESSAGE);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			logger.info("MenuFrame.proceedHwbCreation", e);
			// Disposes the short-lived DAO when the failure happened after it was opened.
			if (dp != null) {
				dp.dispose();
			}
			unlockControls();
			hideProgressBar();
			JOptionPane.showMessageDialog(null,
					Dictionary.get().E_REPORT_CREATION_FAIL,
					Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}

	private void promptToReGetHwbNumber() {
		logger.info("MenuFrame.promptToRegetHwbNumber");
		int choise = JOptionPane.showConfirmDialog(null,
				Dictionary.get().E_GET_HWB_NUMBER_FAILED,
				Dictionary.get().T_ERROR, JOptionPane.YES_NO_OPTION);
		if (choise == JOptionPane.YES_OPTION) {
			// Yes repeats the request with the code saved in onHwbDataReady; No brings the hidden
			// wizard back.
			requestForHwbNumber(tempHwbCode);
		} else {
			restoreHwbWizard();
		}
	}

	private void promptToReGetRegionCodes() {
		logger.info("MenuFrame.proptToReGetRegionCodes");
		int choise = JOptionPane.showConfirmDialog(null,
				Dictionary.get().E_GET_REGION_CODES_FAILED,
				Dictionary.get().T_ERROR, JOptionPane.YES_NO_OPTION);
		// Yes repeats the whole region download, which locks the buttons again.
		if (choise == JOptionPane.YES_OPTION) {
			loadRegionCodesFromServer();
		}
	}

	private void requestForHwbNumber(String hwbCode) {
		logger.info("MenuFrame.requestForHwbNumber, hwbCode - " + hwbCode);
		showProgressBar(Dictionary.get().M_REQUESTING_HWB_NUMBER);
		lockControls();
		// The answer arrives in onHwbNumberReceived, which hides the progress bar and unlocks the
		// buttons.
		api.getHwbNumber(hwbCode);
	}

	private void restoreHwbWizard() {
		logger.info("MenuFrame.restoreHwbWizard");
		// The wizard was hidden, not disposed, in onHwbDataReady, so it comes back with its data
		// intact.
		hwbWizard.setVisible(true);
	}

	private void showSelectRegionDialog(String[][] regionCodes,
			boolean loadCitiesAfterFinish) {
		logger.info("MenuFrame.showSelectRegionDialog");
		SelectRegionComboModel model = new SelectRegionComboModel(regionCodes);
		JComboBox regionCombo = new JComboBox(model);
		// Preselects the entry the model finds for the current zip.
		int selectedIndex = model.getPositionByCode(zip);
		regionCombo.setSelectedIndex(selectedIndex);
		regionCombo.setEditable(false);
		JComponent[] inputs = new JComponent[] { regionCombo };
		JOptionPane.showMessageDialog(null, inputs,
				Dictionary.get().M_SELECT_YOUR_REGION,
				JOptionPane.QUESTION_MESSAGE);
		// Whatever entry is selected when the dialog closes becomes the stored region code,
		// including when the dialog is closed without pressing OK.
		zip = model.getSelectedRegionCode(regionCombo.getSelectedIndex());
		PropertyManager.storeProperty(PropertyManager.ZIP_CODE, zip);
		if (loadCitiesAfterFinish) {
			startLoadingCitiesFromServer();
		}
	}

	private void startLoadingCitiesFromServer() {
		logger.info("MenuFrame.startLoadingCitiesFromServer");
		// The answer arrives in onListCitiesReceived.
		api.getCitiesData();
		lockControls();
		showProgressBar(Dictionary.get().M_LOADING_CITIES_DATA);
	}

	/**
	 * The bar is indeterminate because no request reports its progress.
	 */
	private void showProgressBar(String message) {
		logger.info("MenuFrame.showProgressBar");
		progressLabel.setText(message);
		progressLabel.setVisible(true);
		progressBar.setIndeterminate(true);
		progressBar.setVisible(true);
	}

	public void hideProgressBar() {
		logger.info("MenuFrame.hideProgressBar");
		progressLabel.setText("");
		progressLabel.setVisible(false);
		progressBar.setIndeterminate(false);
		progressBar.setVisible(false);
	}

	/**
	 * Only the three buttons are disabled; the menu items stay usable while a request runs.
	 */
	private void lockControls() {
		logger.info("MenuFrame.lockControls");
		btnArchive.setEnabled(false);
		btnCreate.setEnabled(false);
		btnExit.setEnabled(false);
	}

	private void unlockControls() {
		logger.info("MenuFrame.unlockControls");
		btnArchive.setEnabled(true);
		btnCreate.setEnabled(true);
		btnExit.setEnabled(true);
	}

	@Override
	public void onDialogClosed() {
		logger.info("MenuFrame.onDialogClosed");
		// The Hwb is saved locally before upload, so a failed upload can later be resent from the
		// database. Clearing hwb makes the next Hwb request a fresh number.
		dao.insertHwb(hwb);
		api.createHwb(hwb);
		hwb = null;
		promtToFillAnotherOneHwb();
	}

	private void promtToFillAnotherOneHwb() {
		logger.info("MenuFrame.promptToFillAnotherOneHwb");
		int choise = JOptionPane.showConfirmDialog(null,
				Dictionary.get().M_FILL_ANOTHER_ONE_HWB, "",
				JOptionPane.YES_NO_OPTION);
		if (choise == JOptionPane.YES_OPTION) {
			// Yes resets the wizard for another Hwb and shows it again; No disposes it.
			hwbWizard.createAnotherOneHwb();
			hwbWizard.setVisible(true);
		} else {
			hwbWizard.dispose();
		}
	}

	@Override
	public void onBackToEdit() {
		logger.info("MenuFrame.onBackToEdit");
		// hwb is left set, so onHwbDataReady reuses its number after editing.
		restoreHwbWizard();
	}

	@Override
	public void onHwbCreated(final boolean success, final String hwbNumber) {
		logger.info("MenuFrame.onHwbCreated, success - " + success);
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Success marks the stored Hwb as sent to the server; failure asks whether to
				// resend.
				if (success) {
					dao.updateHwbServerStatus(hwbNumber, true);
				} else {
					showResendHwbDialog(hwbNumber);
				}
			}
		});
	}

	@Override
	public void onHwbCreationFailed(final String hwbNumber) {
		logger.info("MenuFrame.onHwbCreationFailed");
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				// Handled the same way as an unsuccessful onHwbCreated.
				showResendHwbDialog(hwbNumber);
			}
		});

	}

	private void showResendHwbDialog(String hwbNumber) {
		logger.info("MenuFrame.showResendHwbDialog");
		int choise = JOptionPane.showConfirmDialog(null,
				D.M_SENT_HWB_TO_SERVER_ERROR,
				D.T_ERROR, JOptionPane.YES_NO_OPTION);
		if (choise == JOptionPane.YES_OPTION) {
			// The Hwb is read back from the database by its number, so the stored copy is the one
			// resent.
			Hwb hwb = dao.getHwbByNumber(hwbNumber);
			api.createHwb(hwb);
		}
	}

	/**
	 * Joins the items with the delimiter and then appends the delimiter and addString once more.
	 * For example, ["a","b"] with "," and "x" gives "a,b,x", and ["a"] gives "a,x". An empty
	 * iterable gives "" without addString.
	 */
	public static String join(Iterable<? extends CharSequence> s,
			String delimiter, String addString) {
		logger.info("MenuFrame.join");
		Iterator<? extends CharSequence> iter = s.iterator();
		if (!iter.hasNext()) {
			return "";
		}
		StringBuilder buffer = new StringBuilder(iter.next());
		while (iter.hasNext()) {
			buffer.append(delimiter).append(iter.next());
		}
		buffer.append(delimiter).append(addString);
		return buffer.toString();
	}
}
