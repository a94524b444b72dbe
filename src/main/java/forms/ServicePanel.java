/*
 * Builds the wizard page where a waybill's service type, extra options and payment terms are
 * chosen, keeping each choice as a server code that fillParams copies into an Hwb. Radio-button
 * listeners overwrite serviceType, payerServerCode and payFormServerCode as the user clicks. The
 * constructor and setDefaultInput seed these fields with the sender, bank and
 * standard-or-international defaults. The third-party company combo is enabled only when Third
 * party is the payer. Its typed name is checked against the data provider when the editor loses
 * focus while the dialog is focused, and again in isFormFilledCorrectly, with an offer to create
 * the company if it is unknown.
 */
package forms;

import ca.odell.glazedlists.swing.AutoCompleteSupport;

import entities.Hwb;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import util.Dictionary;
import util.Fonts;
import util.ICCServices;
import util.ICPServices;
import util.Payer;
import util.PaymentForm;

@SuppressWarnings("unchecked")
public class ServicePanel extends AbstractPanel{
	private static final long serialVersionUID = 4929631757300893243L;
	private JCheckBox chToHands;
	private JCheckBox chNotify;
	/**
	 * Chooses between the enabled service buttons with the standard default, and all buttons
	 * disabled with the international code.
	 */
	private boolean isDomestic;
	/**
	 * Server code of the chosen delivery service, written by the service listeners and read by
	 * getSelectedServiceType and fillParams.
	 */
	private int serviceType;
	/**
	 * Server code of the chosen payer; the Third party value drives both validation and whether a
	 * company name is stored.
	 */
	private int payerServerCode;
	private int payFormServerCode;
	private JComboBox cmbThirdParty;
	/**
	 * Kept in a field so the same instance can be attached and detached as the dialog gains and
	 * loses focus.
	 */
	private FocusListener thirdPartyFocusListener;
	
	private JRadioButton rbStandard; 
	private JRadioButton rbCash, rbSender;
	private JRadioButton rbBank;
		
	public ServicePanel(HwbWizard wizard, boolean isDomestic){
		super(wizard);
		this.isDomestic = isDomestic;
		thirdPartyFocusListener = new ThirdPartyFocusListener();
		setLayout(new BorderLayout());
		setBorder(new EmptyBorder(10,60,10,60));

		add(createServicePanel(), BorderLayout.NORTH);
		add(createAdditionalInfoPanel(), BorderLayout.CENTER);
		add(createPayoutPanel(), BorderLayout.SOUTH);
		
		//default set up
		payerServerCode = Payer.SENDER.getServerCode();
		// These assignments, not the button states, set the starting codes. rbBank is clicked
		// before its listener is attached, and no service or payer listener fires during
		// construction, so without them the fields would stay 0.
		payFormServerCode = PaymentForm.BANK.getServerCode();
		// When the panel is not domestic, every service button is disabled, so this international
		// code is the only value serviceType can hold.
		serviceType = isDomestic ? ICPServices.STANDARD.getServerCode() :  ICPServices.INTERNATIONAL.getServerCode();
	}

	private JPanel createServicePanel(){
		return createICPServicePanel(); 
	}
	
	private JPanel createAdditionalInfoPanel(){
		return createICPAddInfo();
	}
	
	private JPanel createICPAddInfo(){
		JPanel infoPanel = new JPanel();
		// A one-row, two-column grid places the two checkboxes side by side.
		infoPanel.setLayout(new GridLayout(1,2));		
		Border outside = BorderFactory.createTitledBorder(Dictionary.get().SERVICE_ADDITIONAL_INFO);
        Border inside = BorderFactory.createEmptyBorder(3,5,3,5);
        Border border = BorderFactory.createCompoundBorder(outside, inside);
        infoPanel.setBorder(border);
       
        chToHands = new JCheckBox(Dictionary.get().SERVICE_TO_HANDS);
        chToHands.setFont(Fonts.SANS_12_BOLD);
		infoPanel.add(chToHands);
		
		chNotify = new JCheckBox(Dictionary.get().SERVICE_NOTIFY);
		chNotify.setFont(Fonts.SANS_12_BOLD);
		infoPanel.add(chNotify);
				
		return infoPanel;
	}
		
	//create payer and payment form radio buttons and third party combobox
	private JPanel createPayoutPanel(){	
		JPanel payoutPanel = new JPanel();
		payoutPanel.setLayout(new BoxLayout(payoutPanel, BoxLayout.Y_AXIS));
		Border outside = BorderFactory.createTitledBorder(Dictionary.get().PAYMENT);
        Border inside = BorderFactory.createEmptyBorder(5,5,5,5);
        Border border = BorderFactory.createCompoundBorder(outside, inside);
        payoutPanel.setBorder(border);
               
        //-------------------payer and payform panel -------------------
        JPanel innerPanel = new JPanel(new GridLayout(1,2));
		// The payer choices go in the left column and the payment form choices in the right.
		innerPanel.add(createPayerPanel());
		innerPanel.add(createPayFormPanel());
		payoutPanel.add(innerPanel);
				
		//---------------------third party----------------------------
		payoutPanel.add(Box.createRigidArea(new Dimension(0,5)));
		payoutPanel.add(createThirdParty());
		return payoutPanel;
	}
	
	private JPanel createPayerPanel(){
		JPanel payerPanel = new JPanel();
		payerPanel.setLayout(new BoxLayout(payerPanel, BoxLayout.Y_AXIS));
        // One listener instance is shared by all three payer buttons and tells them apart by
        // action command.
        PayerActionListener listener = new PayerActionListener();   
        
        rbSender = new JRadioButton(Dictionary.get().PAYER_SENDER);
        rbSender.setActionCommand(Payer.SENDER.getActionCommand());
        rbSender.addActionListener(listener);
        rbSender.setFont(Fonts.SANS_12_BOLD);
        // Preselected to match the default payerServerCode set in the constructor and
        // setDefaultInput.
        rbSender.setSelected(true);
        
        JRadioButton rbConsignee = new JRadioButton(Dictionary.get().PAYER_CONSIGNEE);
        rbConsignee.setActionCommand(Payer.CONSIGNEE.getActionCommand());
        rbConsignee.addActionListener(listener);    
        rbConsignee.setFont(Fonts.SANS_12_BOLD);
        
        JRadioButton rbThirdParty = new JRadioButton(Dictionary.get().PAYER_THIRD_PARTY);
        rbThirdParty.setActionCommand(Payer.THIRD_PARTY.getActionCommand());
        rbThirdParty.addActionListener(listener);    
        rbThirdParty.setFont(Fonts.SANS_12_BOLD);
        
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbSender);
        bg.add(rbConsignee);
        bg.add(rbThirdParty);
                		
        payerPanel.add(rbSender);
		payerPanel.add(rbConsignee);
		payerPanel.add(rbThirdParty);		
		return payerPanel;
	}
	
	private JPanel createPayFormPanel(){
		JPanel payFormPanel = new JPanel();
		payFormPanel.setLayout(new BoxLayout(payFormPanel, BoxLayout.Y_AXIS));    
		PayFormActionListener listener = new PayFormActionListener();
		
		rbCash = new JRadioButton(Dictionary.get().PAY_CASH);
		rbCash.setActionCommand(PaymentForm.CASH.getActionCommand());
		rbCash.addActionListener(listener);
		rbCash.setFont(Fonts.SANS_12_BOLD);		
				
		rbBank = new JRadioButton(Dictionary.get().PAY_BANK);
		rbBank.setActionCommand(PaymentForm.BANK.getActionCommand());
		rbBank.setFont(Fonts.SANS_12_BOLD);
		// Clicked before the listener is added, so Bank becomes selected without notifying
		// PayFormActionListener. When the button joins the ButtonGroup below, the group adopts
		// this existing selection.
		rbBank.doClick();
		rbBank.addActionListener(listener);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbCash);
		bg.add(rbBank);
		payFormPanel.add(rbCash);
		payFormPanel.add(rbBank);
		
		return payFormPanel;
	}
	
	private JComboBox createThirdParty(){
		cmbThirdParty = new JComboBox();
		// Stays disabled until PayerActionListener sees Third party. It is editable so the user
		// can type names missing from the list, which are then offered for creation.
		cmbThirdParty.setEnabled(false);
		cmbThirdParty.setEditable(true);
		
		// Fills the suggestion list from dataProvider.getCompanies() and completes typed text
		// against it; the null argument means no custom format is supplied.
		AutoCompleteSupport.install(cmbThirdParty, dataProvider.getCompanies(), null);
		return cmbThirdParty;
	}
	
	//========================create panel with service types=========================
	
	private JPanel createICPServicePanel(){
		JPanel servicePanel = new JPanel();
		// The 3x2 grid holds five buttons, filled row by row, leaving the last cell empty:
		// Standard/On demand, Express 10/Saturday, Express 12.
		servicePanel.setLayout(new GridLayout(3,2));
		Border outside = BorderFactory.createTitledBorder(Dictionary.get().SERVICE_TYPE);
        Border inside = BorderFactory.createEmptyBorder(3,5,3,5);
        Border border = BorderFactory.createCompoundBorder(outside, inside);
        servicePanel.setBorder(border);
        
		ICPServiceActionListener listener = new ICPServiceActionListener();
		
		rbStandard = new JRadioButton(Dictionary.get().SERVICE_STANDARD);
        rbStandard.setActionCommand(ICPServices.STANDARD.getActionCommand());
        rbStandard.addActionListener(listener);
        rbStandard.setFont(Fonts.SANS_12_BOLD);
        rbStandard.setSelected(true);
        
        JRadioButton rbExpress10 = new JRadioButton(Dictionary.get().SERVICE_EXPRESS_10);
        rbExpress10.setActionCommand(ICPServices.EXPRESS_10.getActionCommand());
        rbExpress10.addActionListener(listener);
        rbExpress10.setFont(Fonts.SANS_12_BOLD);
		
        JRadioButton rbExpress12 = new JRadioButton(Dictionary.get().SERVICE_EXPRESS_12);
        rbExpress12.setActionCommand(ICPServices.EXPRESS_12.getActionCommand());
        rbExpress12.addActionListener(listener);
        rbExpress12.setFont(Fonts.SANS_12_BOLD);
        
        JRadioButton rbDemand = new JRadioButton(Dictionary.get().SERVICE_ON_DEMAND);
        rbDemand.setActionCommand(ICPServices.ON_DEMAND.getActionCommand());
        rbDemand.addActionListener(listener);
        rbDemand.setFont(Fonts.SANS_12_BOLD);
        
        JRadioButton rbSaturday = new JRadioButton(Dictionary.get().SERVICE_SATURDAY);
        rbSaturday.setActionCommand(ICPServices.SATURDAY.getActionCommand());
        rbSaturday.addActionListener(listener);
        rbSaturday.setFont(Fonts.SANS_12_BOLD);
        
        ButtonGroup bg = new ButtonGroup();
        bg.add(rbStandard);
        bg.add(rbDemand);
        bg.add(rbExpress10);
        bg.add(rbSaturday);
        bg.add(rbExpress12);
       
        servicePanel.add(rbStandard);
        servicePanel.add(rbDemand);
        servicePanel.add(rbExpress10);
        servicePanel.add(rbSaturday);
        servicePanel.add(rbExpress12);
        
        // With every button disabled, no service listener can fire, so serviceType keeps the
        // international code set in the constructor.
        if(!isDomestic){
        	rbStandard.setEnabled(false);
        	rbExpress10.setEnabled(false);
        	rbExpress12.setEnabled(false); 
        	rbSaturday.setEnabled(false);
        	rbDemand.setEnabled(false); 
        }        
        return servicePanel;
	}
	
	/**
	 * Builds an alternative set of four service buttons in a 2x2 grid, whose listener writes
	 * ICCServices codes into serviceType. It follows the same rule of disabling every button when
	 * the panel is not domestic.
	 */
	private JPanel createICCServicePanel(){
		JPanel servicePanel = new JPanel();
		servicePanel.setLayout(new GridLayout(2,2));
		Border outside = BorderFactory.createTitledBorder(Dictionary.get().SERVICE_TYPE);
        Border inside = BorderFactory.createEmptyBorder(3,5,3,5);
        Border border = BorderFactory.createCompoundBorder(outside, inside);
        servicePanel.setBorder(border);
        
		ICCServiceActionListener listener = new ICCServiceActionListener();
		
		JRadioButton rbDoorDoor = new JRadioButton(Dictionary.get().SERVICE_DOOR_DOOR);
		rbDoorDoor.setActionCommand(ICCServices.DOOR_DOOR.getActionCommand());
		rbDoorDoor.addActionListener(listener);
		rbDoorDoor.setFont(Fonts.SANS_12_BOLD);
		rbDoorDoor.setSelected(true);
		
		JRadioButton rbDoorStock = new JRadioButton(Dictionary.get().SERVICE_DOOR_STOCK);
		rbDoorStock.setActionCommand(ICCServices.DOOR_STOCK.getActionCommand());
		rbDoorStock.addActionListener(listener);
		rbDoorStock.setFont(Fonts.SANS_12_BOLD);
		
		JRadioButton rbStockDoor = new JRadioButton(Dictionary.get().SERVICE_STOCK_DOOR);
		rbStockDoor.setActionCommand(ICCServices.STOCK_DOOR.getActionCommand());
		rbStockDoor.addActionListener(listener);
		rbStockDoor.setFont(Fonts.SANS_12_BOLD);
		
		JRadioButton rbStockStock = new JRadioButton(Dictionary.get().SERVICE_STOCK_STOCK);
		rbStockStock.setActionCommand(ICCServices.STOCK_STOCK.getActionCommand());
		rbStockStock.addActionListener(listener);
		rbStockStock.setFont(Fonts.SANS_12_BOLD);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(rbDoorDoor);
		bg.add(rbDoorStock);
		bg.add(rbStockDoor);
		bg.add(rbStockStock);
		
		servicePanel.add(rbDoorDoor);
		servicePanel.add(rbDoorStock);
		servicePanel.add(rbStockDoor);
		servicePanel.add(rbStockStock);
		
		if(!isDomestic){
			rbDoorDoor.setEnabled(false);
			rbDoorStock.setEnabled(false);
			rbStockDoor.setEnabled(false);
			rbStockStock.setEnabled(false); 
			
		}
		return servicePanel;
	}
      
	
//---------------------------------public and etc methods----------------------------------------
	
	public int getSelectedServiceType(){
		// Returns the code last written by a service listener, or the default seeded by the
		// constructor or setDefaultInput.
		return serviceType;
	}
	
	private String getThirdPartyPayer(){
		// Reads the combo's editor text rather than the selected item, so a typed but unselected
		// name counts. It relies on the editor component being a JTextField; trimming makes
		// whitespace-only input count as empty.
		return ((JTextField)cmbThirdParty.getEditor().getEditorComponent()).getText().trim();
	}
		
	@Override
	public boolean isFormFilledCorrectly(){
		String thirdPartyCompany = getThirdPartyPayer();
		// Three cases apply. Third party with a name runs the existence check, which returns false
		// when the company is missing, even after creating it, so the user must confirm again.
		// Third party with a blank name fails. Any other payer passes regardless of the combo's
		// text.
		if(payerServerCode == Payer.THIRD_PARTY.getServerCode() && !thirdPartyCompany.isEmpty()){			
			return checkCompanyExistsOrCreateNew();			
		}
		else 
			if(payerServerCode == Payer.THIRD_PARTY.getServerCode() && thirdPartyCompany.isEmpty()){
			return false;
		}		 
		return true;
	}
	
	@Override
	public void fillParams(Hwb hwb){
		// The codes are copied as they stand; the fields always hold the last listener value or
		// the default.
		hwb.setDeliveryType(serviceType);
		hwb.setPayer(payerServerCode);
		hwb.setPaymentType(payFormServerCode);
		Payer payer = Payer.getPayerByServerCode(payerServerCode);
		// The company name is stored only for a Third party payer; text left in the disabled combo
		// after switching payer is ignored.
		if(payer.equals(Payer.THIRD_PARTY)){
			hwb.setThirdParty(getThirdPartyPayer());
		}
		// The two checkbox states are read directly at fill time rather than tracked by listeners.
		hwb.setTohands(chToHands.isSelected());
		hwb.setNotify(chNotify.isSelected());
	}
//-----------------------------helper methods---------------------------------------
	private String getThirdPartyCompanyName(){
		return ((JTextField)cmbThirdParty.getEditor().getEditorComponent()).getText().trim();
	}
	
	@Override
	public void onDialogFocusLost(){
		// Removes the listener added in onDialogFocusGained. Each gained call adds one
		// registration, so the two calls must alternate, or a single focus loss would run the
		// company check more than once.
		cmbThirdParty.getEditor().getEditorComponent().removeFocusListener(thirdPartyFocusListener);
	}
	
	@Override
	public void onDialogFocusGained(){
		cmbThirdParty.getEditor().getEditorComponent().addFocusListener(thirdPartyFocusListener);
	}
		
	//action listeners	
	private class ICPServiceActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent action){
			// Translates the clicked button's action command into its server code.
			serviceType = ICPServices.getServerCodeByService(action.getActionCommand());			
		}
	}
	
	private class ICCServiceActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent action){
			serviceType = ICCServices.getServerCodeByService(action.getActionCommand());			
		}
	}
	
	private class PayerActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent action){
			Payer currentPayerType = Payer.getPayerByActionCommand(action.getActionCommand());
			// Enables the combo only for Third party. Switching to another payer disables it but
			// leaves its text in place.
			cmbThirdParty.setEnabled(currentPayerType.equals(Payer.THIRD_PARTY));
			payerServerCode = currentPayerType.getServerCode();
		}
	}
		
	private class PayFormActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent action){
			// Maps the Cash or Bank action command to its server code.
			payFormServerCode = PaymentForm.getServerCodeByAction(action.getActionCommand());
			System.out.println("code - " + payFormServerCode);
		}
	}
	
	//check company exists in database, if not ask to create new 
	private boolean checkCompanyExistsOrCreateNew(){
		String thirdPartyName = getThirdPartyCompanyName();
		if(!dataProvider.checkCompanyExists(thirdPartyName)){
			// Only Yes opens the creation dialog; any other answer just fails the check.
			if(showConfirmDialog(Dictionary.get().Q_ADD_NEW_COMPANY, "") == JOptionPane.YES_OPTION){
				showNewCompanyDialog(thirdPartyName);
			}	
			// Returns false even when a new company was just created, so the current confirmation
			// fails. The next check then finds the company, because showNewCompanyDialog wrote the
			// saved name into the editor.
			return false;
		}
		return true;
	}
			
	//dialog to input new company name, saves it to database if user clicks OK
	private void showNewCompanyDialog(String title){
		// The input dialog is prefilled with the typed name so the user can correct it; a null
		// result means the dialog was cancelled, and nothing is saved.
		String newCompanyTitle = showInputDialog(Dictionary.get().M_CREATE_NEW_COMPANY, title);
		if(newCompanyTitle != null){
			// An insert result greater than -1 counts as success. The editor text is then replaced
			// by the saved title so the next existence check matches it exactly.
			if(dataProvider.insertNewCompanyToDb(newCompanyTitle) > -1){
				((JTextField)cmbThirdParty.getEditor().getEditorComponent()).setText(newCompanyTitle);
			}
			else
				JOptionPane.showMessageDialog(null, Dictionary.get().M_ERROR_CREATE_COMPANY, Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}
		private class ThirdPartyFocusListener implements FocusListener{
			@Override
			public void focusGained(FocusEvent e) {}

			@Override
			public void focusLost(FocusEvent e) {
				// The result is ignored here; this only prompts the user when they leave a filled
				// field. An empty one is refused when the page is confirmed.
				if (!getThirdPartyCompanyName().isEmpty()) {
					checkCompanyExistsOrCreateNew();
				}
			}
	}
	
	@Override
	public void setDefaultInput(){
		// doClick fires the listeners, so the codes and the combo's enabled state reset through
		// the normal path. On a non-domestic panel, rbStandard is disabled and its click does
		// nothing.
		rbStandard.doClick();
		rbBank.doClick();
		rbSender.doClick();
		chToHands.setSelected(false);
		chNotify.setSelected(false);
		payerServerCode = Payer.SENDER.getServerCode();
		payFormServerCode = PaymentForm.BANK.getServerCode();
		// Needed because a disabled service button ignores doClick. It guarantees the default code
		// whatever the panel type; the combo's text is not cleared.
		serviceType = isDomestic ? ICPServices.STANDARD.getServerCode() :  ICPServices.INTERNATIONAL.getServerCode();
	}
}
