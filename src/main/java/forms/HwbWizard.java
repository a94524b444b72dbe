package forms;

import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;

import db.DAOProvider;
import db.SQLiteDAO;

import entities.CompanyData;
import entities.Hwb;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import util.ButtonFactory;
import util.Dictionary;
import util.Fonts;
import util.Res;
import util.Screens;
import util.SwingHelper;

/**
 * This class represents hwb wizard dialog and its functionality.
 */
public class HwbWizard extends JDialog implements ActionListener, FormDataProvider {

	/**
	 * Generated serial number.
	 */
	private static final long serialVersionUID = -4353635225347053844L;

	/**
	 * Current wizard screen.
	 */	
	private Screens currentScreen;
	
	/**
	 * DAO object.
	 */
	private DAOProvider db;
	
	/**
	 * Current title label of current form.
	 */
	private JLabel lblTitle;
	
	/**
	 * Current title icon of current form.
	 */
	private JLabel lblTitleIcon;
	
	/**
	 * Form screens.
	 */
	private JPanel contentPanel;
	
	/**
	 * Button that closes current form.
	 */
	private JButton btnCancel;
	
	/**
	 * Button that allows to proceed to next screen of wizard.
	 */
	private JButton btnNext;
	
	/**
	 * Button that allows to go back to previous screen.
	 */
	private JButton btnBack;
	
	/**
	 * Flag that denotes whether hwb is domestic or not.
	 */
	private boolean isDomestic;
	
	/**
	 * Map that stores information of all created wizard screens.
	 */
	private Map<Screens, AbstractPanel> wizardScreens;
	
	/**
	 * Hwb wizard listener.
	 */
	private HwbWizardListener hwbWizardListener;
	
	/**
	 * Dictionary.
	 */
	private Dictionary d;
	
	/**
	 * Used to store companies.
	 */
	private EventList<String> companies;
	
	/**
	 * Used to store all cities.
	 */
	private List<List<String>> allCities;
	
	/**
	 * Used to store domestic cities.
	 */
	private List<List<String>> domesticCities;

	/**
	 * Public constructor.
	 * @param db DAO object provider.
	 * @param isDomestic Flag that identifies that current hwb is domestic.
	 * @param hwbWizardListener Listener that helps to process operations with 
	 * inputted data.
	 */
	public HwbWizard(DAOProvider db, boolean isDomestic, HwbWizardListener hwbWizardListener) {
		// Holds a database connection for the user's actions. The wizard builds all four screens
		// up front and keys them by Screens, so navigation, validation and filling the Hwb all go
		// through wizardScreens. The company and city lists start empty and are filled in the
		// background shortly after construction.
		this.db = db;
		this.isDomestic = isDomestic;
		this.hwbWizardListener = hwbWizardListener;		
		
		// initialize fields
		wizardScreens = new HashMap<Screens, AbstractPanel>();
		d = Dictionary.get();
		// These lists start empty and are later filled in place by loadData rather than replaced,
		// so a panel that already took them through the getters sees the loaded rows.
		companies = GlazedLists.eventListOf(new String[]{});
		allCities = new ArrayList<List<String>>();
		domesticCities = new ArrayList<List<String>>();
		
		// set params of dialog
		setModal(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setResizable(false);
		setLayout(new BorderLayout());
		
		// set title
		setTitle(d.T_HWB_MASTER);
		
		// add controls
		add(createTopPanel(), BorderLayout.NORTH);
		// All three create methods must run before setCurrentScreen below, which uses lblTitle,
		// lblTitleIcon, contentPanel and the three buttons they assign.
		add(createContentPanel(), BorderLayout.CENTER);
		add(createBottomPanel(), BorderLayout.SOUTH);

		// set default screen to be displayed
		setCurrentScreen(Screens.SELECT_SENDER);
		
		// prepare window
		pack();		
		SwingHelper.setDialogWindowToCenter(this);
		
		// create timer and load additional data
		Timer t = new Timer();
		// java.util.Timer runs loadData on its own thread after 200 ms, so the constructor and the
		// modal setVisible are not held up by the queries. Until it finishes, the panels see empty
		// company and city lists.
		t.schedule(new TimerTask() {			
			@Override
			public void run() {
				loadData();
				// Its one task done, the timer's thread ends.
				t.cancel();
			}
		}, 200);
	}
	
	/**
	 * This method is used to load all necessary data from db.	
	 */
	private void loadData() {
		// Uses its own SQLiteDAO on the timer thread instead of db, and always disposes it in
		// finally. The wizard's listener is cast to MenuFrame here, so it must be one for the
		// progress bar to be hidden.
		DAOProvider dao = null;
		try {
			// create separate instance of DAO object for performing query
			// requests
			dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
			
			// load necessary data
			final EventList<String> companiesList = GlazedLists.eventListOf(dao.getCompaniesNames());
			final List<List<String>> cities = dao.getCities();
			// A fixed country literal selects which cities count as domestic.
			final List<List<String>> domCities = dao.getCountryCities(
				"\u0423\u043a\u0440\u0430\u0438\u043d\u0430");
			
			// The queries run off the Swing thread, but the shared lists are appended and the
			// panels refreshed on the event thread. Both customer screens are CustomerPanel
			// instances from createContentPanel, so these casts hold.
			SwingUtilities.invokeLater(new Runnable() {			
				@Override
				public void run() {
					companies.addAll(companiesList);
					allCities.addAll(cities);
					domesticCities.addAll(domCities);
					
					// refresh sender and consignee panels with newly loaded data
					((CustomerPanel) wizardScreens.get(Screens.SELECT_SENDER)).
						refresh();
					
					((CustomerPanel) wizardScreens.get(Screens.SELECT_CONSIGNEE)).
						refresh();
				}
			});
			
			// hide progress bar in parent frame
			((MenuFrame) hwbWizardListener).hideProgressBar();
			
		} catch (Exception e) {
			// On any failure the lists stay empty and the panels are not refreshed; the wizard
			// stays open with no suggestions, and the parent's progress bar is hidden.
			e.printStackTrace();
			((MenuFrame) hwbWizardListener).hideProgressBar();
		} finally {
			if (dao != null) {
				dao.dispose();
			}
		}
		
	}

	/**
	 * Sets current displayed screen.
	 * @param screen Screen to be displayed.
	 */
	private void setCurrentScreen(Screens screen) {
		currentScreen = screen;
		
		// set main title and its icon
		lblTitle.setText(currentScreen.getTitle());
		lblTitleIcon.setIcon(currentScreen.getIcon());
		
		// show appropriate screen
		((CardLayout) contentPanel.getLayout()).show(contentPanel, screen.toString());
		
		// reset buttons to their default state
		resetWizardButtonsToDefaults();
		
		// update buttons according to current screen
		correctWizardButtonsAccordingToCurrentScreen(screen);
	}

	/**
	 * Corrects wizard buttons according to current screen.
	 * @param screen Current screen.
	 */
	private void correctWizardButtonsAccordingToCurrentScreen(Screens screen) {
		// Runs after resetWizardButtonsToDefaults, so only changes from the defaults are set here.
		// The first screen has no Back; the last turns Next into Create and hides Cancel.
		if (screen.equals(Screens.SELECT_SENDER)) {
			btnBack.setVisible(false);
		} else if (screen.equals(Screens.DESCRIPTION)) {
			btnNext.setText(d.CREATE);
			// With this command, pressing the same button goes to createHwb in actionPerformed
			// instead of screenNext.
			btnNext.setActionCommand(Res.Actions.CREATE);
			btnCancel.setVisible(false);
		}
	}
	
	/**
	 * Sets default state of wizard buttons.
	 */
	private void resetWizardButtonsToDefaults() {
		// Restores text, visibility and command on every screen change. This undoes the Create and
		// hidden-Cancel state when leaving DESCRIPTION.
		btnBack.setText(d.BACK);
		btnBack.setVisible(true);
		btnBack.setActionCommand(Res.Actions.BACK);
		btnNext.setText(d.NEXT);
		btnNext.setVisible(true);
		btnNext.setActionCommand(Res.Actions.NEXT);
		btnCancel.setText(d.CANCEL);
		btnCancel.setVisible(true);
		btnCancel.setActionCommand(Res.Actions.CANCEL);
	}

	/**
	 * Creates content panel of wizard dialog.
	 * @return JPanel instance of content panel.
	 */
	private JPanel createContentPanel() {
		contentPanel = new JPanel();
		// Each card's name is its Screens.toString() value, which setCurrentScreen uses to show
		// it; the two must match.
		contentPanel.setLayout(new CardLayout());
		
		// create screen panels and store them in map 
		// to respond to its focus changes
		AbstractPanel senderPanel = new CustomerPanel(this, true, isDomestic);
		wizardScreens.put(Screens.SELECT_SENDER, senderPanel);
		contentPanel.add(Screens.SELECT_SENDER.toString(),
			senderPanel);
			
		AbstractPanel consigneePanel = new CustomerPanel(this, false, isDomestic);
		wizardScreens.put(Screens.SELECT_CONSIGNEE, consigneePanel);
		contentPanel.add(Screens.SELECT_CONSIGNEE.toString(),
			consigneePanel);
		
		AbstractPanel servicePanel = new ServicePanel(this, isDomestic);
		wizardScreens.put(Screens.SELECT_SERVICE, servicePanel);
		contentPanel.add(Screens.SELECT_SERVICE.toString(), servicePanel);
		
		AbstractPanel descriptionPanel = new DescriptionPanel(this);
		wizardScreens.put(Screens.DESCRIPTION, descriptionPanel);
		contentPanel.add(Screens.DESCRIPTION.toString(), descriptionPanel);
		return contentPanel;
	}

	/**
	 * Creates bottom panel of wizard dialog..
	 * @return JPanel instance of bottom panel.
	 */
	private JPanel createBottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBackground(Color.WHITE);
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// back button
		btnBack = ButtonFactory.createButton(d.BACK,
			Res.Actions.BACK, this);
				
		bottomPanel.add(btnBack);
		
		// next button
		btnNext = ButtonFactory.createButton(d.NEXT,
			Res.Actions.NEXT, this);
		bottomPanel.add(btnNext);
		btnCancel = ButtonFactory.createButton(d.CANCEL,
			Res.Actions.CANCEL, this);
		bottomPanel.add(btnCancel);
		return bottomPanel;
	}

	/**
	 * Creates top panel of wizard dialog.
	 * @return JPanel instance of top panel.
	 */
	private JPanel createTopPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		topPanel.setBackground(Color.WHITE);
		topPanel.setLayout(new BorderLayout());
		
		lblTitle = new JLabel();
		lblTitle.setFont(Fonts.HWB_MASTER_TITLE);
		topPanel.add(lblTitle, BorderLayout.WEST);
		
		// icon
		lblTitleIcon = new JLabel();	
		topPanel.add(lblTitleIcon, BorderLayout.EAST);
			
		return topPanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		String command = event.getActionCommand();
		if (command.equals(Res.Actions.BACK)) {
			screenBack();
		} else
		if (command.equals(Res.Actions.NEXT)) {	
			screenNext();		
		} else
		if (command.equals(Res.Actions.CANCEL)) {
			notifyCurrentScreenAndExit();
		} else
		if (command.equals(Res.Actions.CREATE)) {
			createHwb();
		}
	}
	
	/**
	 * Creates Hwb object and sends it to listener for further processing.
	 */
	private void createHwb() {		
		// Only the current screen is checked here; the earlier screens were checked by screenNext
		// before leaving them. Every panel then writes its part into one Hwb. HashMap order is
		// unspecified, so no panel may rely on another having filled first. The dialog stays open
		// afterwards.
		if (wizardScreens.get(currentScreen).isFormFilledCorrectly()) {
			Hwb hwb = new Hwb();
			hwb.setCreateTime(System.currentTimeMillis());
			for (Map.Entry<Screens, AbstractPanel> entry : wizardScreens.entrySet()) {
				entry.getValue().fillParams(hwb);
			}
			hwbWizardListener.onHwbDataReady(hwb);
		}
	}

	/**
	 * Closes current wizard dialog after notifying current screen
	 * panel about exiting.
	 */
	private void notifyCurrentScreenAndExit() {
		// Only the visible screen is told it lost focus before the dialog is disposed.
		wizardScreens.get(currentScreen).onDialogFocusLost();
		dispose();
	}

	/**
	 * Navigates dialog one screen back.
	 */
	private void screenBack() {		
		// Null at the first screen makes Back a no-op. Going back never validates the current
		// form.
		Screens newScreen = Screens.getPreviousScreen(currentScreen);
		if (newScreen != null) {
			wizardScreens.get(currentScreen).onDialogFocusLost();
			setCurrentScreen(newScreen);
			wizardScreens.get(currentScreen).onDialogFocusGained();
		}
	}

	/**
	 * Navigates dialog one screen forward.
	 */
	private void screenNext() {
		Screens newScreen = Screens.getNextScreen(currentScreen);
		// Moving forward requires a valid current form. Null at the last screen makes Next a
		// no-op.
		if (newScreen != null &&
			wizardScreens.get(currentScreen).isFormFilledCorrectly()) {
			wizardScreens.get(currentScreen).onDialogFocusLost();
			setCurrentScreen(newScreen);
			wizardScreens.get(currentScreen).onDialogFocusGained();
		}
	}
	
	/**
	 * This method configures wizard for creating additional Hwb.
	 */
	public void createAnotherOneHwb() {
		// Keeps the sender and clears the other three screens, so the next Hwb starts at the
		// consignee step with the same sender.
		wizardScreens.get(Screens.SELECT_CONSIGNEE).setDefaultInput();
		wizardScreens.get(Screens.DESCRIPTION).setDefaultInput();
		wizardScreens.get(Screens.SELECT_SERVICE).setDefaultInput();
		setCurrentScreen(Screens.SELECT_CONSIGNEE);
	}

	@Override
	public long insertNewCompanyToDb(String company) {
		long newCompanyId = db.insertCompany(company);
		// Only an id of 0 or more counts as inserted. The shared list is re-sorted so the new name
		// lands in order.
		if (newCompanyId > -1) {
			companies.add(company);
			Collections.sort(companies);
		}
		return newCompanyId;
	}
	
	@Override
	public boolean checkCompanyExists(String company) {
		return db.isCompanyExists(company);
	}

	@Override
	public EventList<String> getCompanies() {
		return companies;
	}
	
	@Override
	public List<List<String>> getAllCities() {
		return allCities;
	}
	
	@Override
	public List<List<String>> getDomesticCities() {
		return domesticCities;
	}
	
	@Override
	public List<List<String>> getCities(boolean senderForm) {
		// The full city list is used only for the consignee of a non-domestic Hwb. The sender
		// always uses domestic cities.
		return (!senderForm && !isDomestic) ? allCities : domesticCities;
	}	
	

	@Override
	public List<String[]> getCompaniesPreviousShipmentsData(String company) {
		return db.getCompaniesData(company);
	}

	@Override
	public int getCityId(String chunk) {
		return db.getCityId(chunk);
	}

	@Override
	public long getCompanyId(String company) {
		return db.getCompanyId(company);
	}

	@Override
	public long getCompanyDataId(CompanyData data) {
		return db.getCompanyDataId(data);
	}

	@Override
	public long insertCompanyData(CompanyData data) {
		return db.insertCompanyData(data);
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
	public NewCityDialog createNewCityDialog(boolean isSenderForm, String cityChunk,
		final NewCityDialog.CreateCityListener createCityListener) {
		
		// prepare create city listener
		NewCityDialog.CreateCityListener ccl = new NewCityDialog.CreateCityListener() {
			
			@Override
			public void onCityCreated(String city, String region, String country) {
				// add new city into db
				db.addCity(city, region, country);
				
				// add city into internal structures
				List<String> newCityData = new ArrayList<String>();
				// Row layout is city, region, country.
				newCityData.add(city);
				newCityData.add(region);
				newCityData.add(country);
				
				// The new row goes into the full list, and into the domestic one when its country is
				// the domestic country, so it is offered without reloading.
				if (country.equals(Res.Const.DOMESTIC_COUNTRY)) {
					domesticCities.add(newCityData);
				}
				allCities.add(newCityData);
				
				// call listener method again
				createCityListener.onCityCreated(city, region, country);
			}
		};
		
		NewCityDialog dialog = null;
		
		// check whether national cities must be used or international cities
		// here
		if ((!isDomestic && !isSenderForm)) {
			dialog = new NewCityDialog(this, ccl, cityChunk);
		} else {
			dialog = new DomesticCityDialog(this, ccl, cityChunk);
		}			
		return dialog;
	}

	@Override
	public void editCompanyData(long companyId, Vector<String> old,
		CompanyData edited) {
		db.editCompanyData(companyId, old, edited);
	}

	@Override
	public String[] getCountryRegions(String country) {
		return db.getCountryRegions(country);
	}
}
