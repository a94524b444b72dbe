/*
 * Configures log4j from a bundled properties resource, then builds and shows the main menu frame
 * on the Swing event thread, printing any failure to build it.
 */
package main;

import forms.MenuFrame;

import javax.swing.SwingUtilities;

import org.apache.log4j.PropertyConfigurator;

public class WayBillConnect {

	public static void main(String[] args) {
		PropertyConfigurator.configure(WayBillConnect.class.getResourceAsStream("cfg/log4j.properties"));
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override public void run() {
				try {
					MenuFrame frame = new MenuFrame();
					frame.setVisible(true);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
