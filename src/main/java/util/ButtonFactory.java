/*
 * Builds JButtons that carry an action command and one listener; the label-only and icon-only
 * overloads pass null for the other part to the four-argument method, which sets text and icon
 * only when non-null.
 */
package util;

import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;

public class ButtonFactory {
	public static JButton createButton(String label, String actionCommand, ActionListener listener){
		return createButton(label,null, actionCommand, listener);
	}
	
	public static JButton createButton(Icon icon, String actionCommand, ActionListener listener){
		return createButton(null,icon, actionCommand, listener);
	}
	
	public static JButton createButton(String label, Icon icon, String actionCommand, ActionListener listener){
		JButton button = new JButton();
		button.setActionCommand(actionCommand);
		button.addActionListener(listener);
		if(label!=null){
			button.setText(label);
		}
		if(icon != null){
			button.setIcon(icon);
		}
		return button;
	}
}
