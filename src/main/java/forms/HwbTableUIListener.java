/*
 * Callback that HwbTable implements to learn that Hwb data loading has finished.
 */
package forms;

public interface HwbTableUIListener {

	public void onHwbDataLoadingFinished(String[][] data);
}
