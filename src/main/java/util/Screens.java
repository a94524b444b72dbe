/*
 * Fixes the order of the four waybill wizard screens and gives each one a title and an icon.
 * getNextScreen and getPreviousScreen walk that order and return null past either end. Titles are
 * read from Dictionary.get() once, when the enum initializes, so later changes to what it returns
 * are not reflected.
 */
package util;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum Screens {
	SELECT_SENDER(Dictionary.get().SCREEN_TITLE_SENDER, Res.Icons.WIZARD_SENDER),
	SELECT_CONSIGNEE(Dictionary.get().SCREEN_TITLE_CONSIGNEE, Res.Icons.WIZARD_CONSIGNEE),
	SELECT_SERVICE(Dictionary.get().SCREEN_TITLE_SERVICE, Res.Icons.WIZARD_SERVICE),
	DESCRIPTION(Dictionary.get().SCREEN_TITLE_DESCRIPTION, Res.Icons.WIZARD_DESCRIPTION);
	
	private String title;
	private ImageIcon icon;
	
	private Screens(String title, ImageIcon icon) {
		this.title = title;
		this.icon = icon;
	}
	
	public String getTitle() {
		return title;
	}
	
	public Icon getIcon() {
		return icon;
	}
	
	/**
	 * Returns next screen for given one
	 */
	public static Screens getNextScreen(Screens screen) {
		// A null screen throws NullPointerException at the switch. The default branch is reached
		// only if a constant is added without its own case.
		switch (screen) {
		case SELECT_SENDER:
			return SELECT_CONSIGNEE;
		case SELECT_CONSIGNEE:
			return SELECT_SERVICE;
		case SELECT_SERVICE:
			return DESCRIPTION;
		case DESCRIPTION:
			// Null marks the end of the wizard: DESCRIPTION has no next screen.
			return null;
		default:
			throw new IllegalArgumentException("No such screen - " + screen);
		}
	}
	
	/**
	 * Returns previous screen for given one
	 */
	public static Screens getPreviousScreen(Screens screen) {
		switch (screen) {
		case SELECT_SENDER:
			// Likewise, SELECT_SENDER is first and has no previous screen.
			return null;
		case SELECT_CONSIGNEE:
			return SELECT_SENDER;
		case SELECT_SERVICE:
			return SELECT_CONSIGNEE;
		case DESCRIPTION:
			return SELECT_SERVICE;
		default:
			throw new IllegalArgumentException("No such screen - " + screen);
		}
	}
}
