/*
 * Lists six service options, each pairing an action command and an integer server code with the
 * text getPdfName returns. The two static lookups map codes and commands to each other and throw
 * IllegalArgumentException on no match.
 */
package util;

public enum ICPServices {
	STANDARD("standard", 1, "СТАНДАРТ"),
	EXPRESS_10("express10", 2, "ЕКСПРЕС 10:00"),
	INTERNATIONAL("international", 3, "МIЖНАРОДНА"),
	ON_DEMAND("ondemand", 4, "ДО ЗАПИТАННЯ"),
	SATURDAY("saturday", 5, "СУБОТНЯ"),
	EXPRESS_12("express12", 6, "ЕКСПРЕС 12:00"),;

	private String actionCommand;
	private int serverCode;
	private String pdfName;

	private ICPServices(String actionCommand, int serverCode, String pdfName) {
		this.actionCommand = actionCommand;
		this.serverCode = serverCode;
		this.pdfName = pdfName;
	}

	public String getActionCommand() {
		return actionCommand;
	}

	public int getServerCode() {
		return serverCode;
	}

	public String getPdfName() {
		return pdfName;
	}

	/**
	 * Looks up by the stored code, not the ordinal: code 6 gives EXPRESS_12, whose ordinal() is 5.
	 */
	public static ICPServices getServiceByCode(int serverCode) {
		for (ICPServices service : values()) {
			if (service.getServerCode() == serverCode) {
				return service;
			}
		}
		throw new IllegalArgumentException(
				"No such Service for server code = " + serverCode);
	}

	/**
	 * Compares with equals on the stored command, so case must match and a null argument never
	 * matches.
	 */
	public static int getServerCodeByService(String actionCommand) {
		for (ICPServices service : values()) {
			if (service.getActionCommand().equals(actionCommand)) {
				return service.getServerCode();
			}
		}
		throw new IllegalArgumentException(
				"No such service action command - " + actionCommand);
	}
}
