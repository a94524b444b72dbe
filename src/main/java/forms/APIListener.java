package forms;

import util.RequiresEDT;

/**
 * Event listener for API events
 *
 */
public interface APIListener {

    @RequiresEDT
    void onListCitiesReceived(boolean success);
    @RequiresEDT
    void onHwbNumberReceived(String hwbNumber);
    @RequiresEDT
    void onRegionCodesReceived(String[][] codes);
    @RequiresEDT
    void onHwbCreated(boolean isCreated, String hwbNumber);

    /**
     * The request itself failed, so no outcome reached onHwbCreated; hwbNumber is the waybill
     * that was being sent.
     */
    @RequiresEDT
    void onHwbCreationFailed(String hwbNumber);
}
