package forms;

import util.RequiresEDT;

/**
 * Event listener for API events
 *
 */
public interface APIListener {

    @RequiresEDT
    void onListCitiesReceived(boolean domestic);
    @RequiresEDT
    void onHwbNumberReceived(String hwbNumber);
    @RequiresEDT
    void onRegionCodesReceived(String[][] codes);
    @RequiresEDT
    void onHwbCreated(boolean isCreated, String hwbNumber);

    /**
     * Failure is reported as a text message, apart from the boolean outcome passed to
     * onHwbCreated.
     */
    @RequiresEDT
    void onHwbCreationFailed(String error);
}
