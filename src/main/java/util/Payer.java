/*
 * Maps each payer choice between a UI action command string and an integer server code; the two
 * static lookups scan values() in declaration order and throw IllegalArgumentException when
 * nothing matches.
 */
package util;

public enum Payer {
	SENDER("sender", 1),
	CONSIGNEE("consignee", 2),
	THIRD_PARTY("trird_party", 3);
	
	private String actionCommand;	
	private int serverCode;	
	
	private Payer(String actionCommand, int serverCode) {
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
	 * Returns <code>Payer</code> that corresponds to give server code
	 */
	public static Payer getPayerByServerCode(int serverCode) {
		// For example, server code 2 returns CONSIGNEE, while 0 or 4 reaches the throw.
		for (Payer payer : values()) {
			if (payer.getServerCode() == serverCode) {
				return payer;
			}
		}
		throw new IllegalArgumentException("No such payer for server code = " + serverCode);
	}
	
	/**
	 * Returns <code>Payer</code> that corresponds to action command
	 */
	public static Payer getPayerByActionCommand(String actionCommand) {
		for (Payer payer : values()) {
			// equals is called on the constant's own command, so a null argument matches nothing
			// and ends in the exception.
			if (payer.getActionCommand().equals(actionCommand)) {
				return payer;
			}
		}
		throw new IllegalArgumentException("No such payer action command - " + actionCommand);
	}
}
