/*
 * Shared AWT Font constants, created once when the class loads and reused by every reference.
 */
package util;

import java.awt.Font;

public class Fonts {
	public static final Font ARIAL_18 = new Font("Arial", Font.PLAIN, 18);
	public static final Font SANS_10_BOLD = new Font("Sans", Font.BOLD, 10);
	public static final Font SANS_12_BOLD = new Font("Sans", Font.BOLD, 12);
	public static final Font HWB_MASTER_TITLE = new Font("Arial",Font.BOLD | Font.ITALIC,18);
}
