package forms;

import entities.Hwb;

/**
 * Listener that simplifies communication with
 * clients of hwb (hwb wizard).
 */
public interface HwbWizardListener {

	/**
	 * This method is called when potential hwb has
	 * all required data inputed.
	 * @param hwb
	 */
	void onHwbDataReady(Hwb hwb);
	
}
