package util;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Places windows in the middle of the screen.
 */
public class SwingHelper {

	public static void setWindowToCenter(Window window) {
		window.setLocationRelativeTo(null);
	}

	public static void setDialogWindowToCenter(JDialog dialog) {
		dialog.setLocationRelativeTo(null);
	}
}
