/*
 * Shows a settings dialog with a waybill code field and two buttons that report back through
 * SettingsCallbackListener. Load cities closes the dialog and asks the listener to load cities.
 * Save closes it and passes the code on only when the code passes the format check; otherwise an
 * error message is shown and the dialog stays open for correction.
 */
package forms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import util.Dictionary;
import util.Res;
import util.SwingHelper;

public class SettingsDialog extends JDialog {

	private static final long serialVersionUID = 2455050816563717579L;
	
	private JTextField code;
	private JButton loadCities;
	private JButton save;
	
	private SettingsCallbackListener settingsCallbackListener;
	
	/**
	 * Callback contract: settingsSaved receives only a validated code, and loadCities takes no
	 * data from the dialog.
	 */
	public interface SettingsCallbackListener{
		void settingsSaved(String hwbCode);
		void loadCities();
	}
	
	public SettingsDialog(final SettingsCallbackListener settingsCallbackListener){
		this.settingsCallbackListener = settingsCallbackListener;
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		
			JPanel panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			panel.setBorder(new EmptyBorder(5,5,5,5));
			
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			// The label and text field share row 1 in columns 1 and 2; each button below spans
			// both columns.
			c.gridx = 1;
			c.gridy = 1;
			c.gridwidth = 1;
			c.gridheight = 1;
				JLabel codeLabel = new JLabel(Dictionary.get().LABEL_HWB_CODE);
				panel.add(codeLabel, c);
			
			c.gridx = 2;
				code = new JTextField(3);
				panel.add(code, c);
				
			c.gridx = 1;
			c.gridy = 2;
			c.gridwidth = 2;
			
				loadCities = new JButton(Dictionary.get().BUTTON_LOAD_CITIES);
				
				loadCities.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// The dialog is disposed before the callback runs, so the callback works
						// with the dialog already gone.
						SettingsDialog.this.dispose();
						SettingsDialog.this.settingsCallbackListener.loadCities();
					}
				});
				panel.add(loadCities, c);
			
			c.gridy = 3;
				save = new JButton(Dictionary.get().BUTTON_SAVE);
				save.addActionListener(new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent e) {
						String hwbCode = code.getText();
						// Both conditions must hold: exactly three characters and a match of
						// Res.Const.ZIP_REGEXP. For example, "12" fails on length alone and shows
						// the format error.
						if (hwbCode.length() == 3 && hwbCode.matches(Res.Const.ZIP_REGEXP)){
							SettingsDialog.this.dispose();
							SettingsDialog.this.settingsCallbackListener.settingsSaved(hwbCode);
						}
						else{
							JOptionPane.showMessageDialog(null, Dictionary.get().E_HWB_CODE_FORMAT_ERROR, Dictionary.get().T_ERROR, JOptionPane.ERROR_MESSAGE);
						}
					}
				});
				panel.add(save, c);
			add(panel);
				
		// Packed before centering so the helper positions the dialog using its final size.
		pack();
		SwingHelper.setDialogWindowToCenter(this);
	}

}
