/*
 * Runnable that performs one HTTP request through its own HttpWorker and reports the outcome to a
 * RequestListener, passing the request code back so the listener can tell calls apart. For
 * CREATE_HWB the extra argument is the waybill number taken from params under Hwb.SP.HWB_NUMBER,
 * so those params must be non-null; other requests pass null.
 */
package newtwork;

import entities.Hwb;

import java.util.Map;

public class RequestExecutor implements Runnable {
	
	private HttpWorker http;
	
	private String url;
	private String method;
	private Map<String, String> params;
	private int requestCode;
	
	private RequestListener requestListener;
	
	public RequestExecutor(String url, String method, Map<String, String> params, int requestCode, RequestListener requestListener) {
		this.url = url;
		this.method = method;
		this.params = params;
		this.requestCode = requestCode;
		this.requestListener = requestListener;
		
		http = new HttpWorker();
	}
	
	@Override
	public void run() {
		try {
			RequestResult result = http.execute(url, params, method);
			
			if (requestCode == InterCityPostAPI.CREATE_HWB) {
				requestListener.onRequestExecuted(requestCode, result, params.get(Hwb.SP.HWB_NUMBER));
			}
			else {
				requestListener.onRequestExecuted(requestCode, result, null);
			}
		}
		catch (Exception e) {
			// Any exception, including an unsupported method string or an error while reading the
			// body, is routed to onRequestFailed instead.
			e.printStackTrace();
			
			if (requestCode == InterCityPostAPI.CREATE_HWB) {
				requestListener.onRequestFailed(requestCode, e, params.get(Hwb.SP.HWB_NUMBER));
			}
			else {
				requestListener.onRequestFailed(requestCode, e, null);
			}
		}
	}
	
	interface RequestListener {
		public void onRequestExecuted(int requestCode, RequestResult result, Object extra);
		public void onRequestFailed(int requestCode, Exception e, Object extra);
	}
}
