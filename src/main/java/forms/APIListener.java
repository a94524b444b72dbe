package forms;

/**
 * Event listener for API events
 *
 */
public interface APIListener {

    void onListCitiesReceived(boolean domestic);
    void onHwbNumberReceived(String hwbNumber);
    void onRegionCodesReceived(String[][] codes);
    void onHwbCreated(boolean isCreated, String hwbNumber);

    /**
     * Failure is reported as a text message, apart from the boolean outcome passed to
     * onHwbCreated.
     */
    void onHwbCreationFailed(String error);
}
