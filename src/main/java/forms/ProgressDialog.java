package forms;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

/**
 * Progress dialog.
 */
public class ProgressDialog extends JDialog {
	
	/**
	 * Generated serial number.
	 */
	private static final long serialVersionUID = 6825310521518727103L;
	
	/**
	 * Label that shows informational message on progress dialog.
	 */
	private JLabel messageLabel;
	
	/**
	 * Progress bar.
	 */
	private JProgressBar progressBar;
	
	/**
	 * Public constructor.
	 * @param message Informational message in label.
	 */
	public ProgressDialog(String message) {
		// Shows a message over an animated bar. It has no progress value or close logic of its
		// own.
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(5, 5));
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		messageLabel = new JLabel(message);
		panel.add(messageLabel, BorderLayout.NORTH);
		
		progressBar = new JProgressBar();
		// Indeterminate, because no amount of work is known; the bar animates until the dialog is
		// hidden.
		progressBar.setIndeterminate(true);
		panel.add(progressBar, BorderLayout.SOUTH);
		
		add(panel);
		pack();
	}
}
