package util;

public enum PaymentForm {
	BANK("bank", 1),
	CASH("cash", 2);
	
	private String actionCommand;	
	private int serverCode;	
	
	/**
	 * The server code is used by both lookups below.
	 */
	private PaymentForm(String actionCommand, int serverCode) {
		this.actionCommand = actionCommand;
		this.serverCode = serverCode;
	}
		
	public String getActionCommand() {
		return actionCommand;
	}
	
	public int getServerCode() {
		return serverCode;
	}
	
	/**
	 * Returns <code>PaymentForm</code> that corresponds to give server code
	 */
	public static PaymentForm getPaymentFormByServerCode(int serverCode) {
		for (PaymentForm pf : values()) {
			if (pf.getServerCode() == serverCode) {
				return pf;
			}
		}
		throw new IllegalArgumentException("No such server code for payment form = " + serverCode);
	}
	
	/**
	 * Returns server code that corresponds to give action command
	 */
	public static int getServerCodeByAction(String actionCommand) {
		// Returns the code, not the constant. An unknown or null command throws instead of
		// returning a sentinel value.
		for (PaymentForm pf : values()) {
			if (pf.getActionCommand().equals(actionCommand)) {
				return pf.getServerCode();
			}
		}
		throw new IllegalArgumentException("No such service action command - " + actionCommand);
	}
}
