/*
 * Sends GET or POST requests through one HttpClient kept for the worker's lifetime and returns the
 * status code with the body decoded as UTF-8. executeRequest picks the request type by the exact
 * method string: GET parameters go into the query string and POST parameters into a URL-encoded
 * form body. Any other method string throws UnsupportedOperationException.
 */
package newtwork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpWorker {

	/**
	 * Charset name used both to encode the POST form and to decode response bodies.
	 */
	private final String DEFAULT_CHARSET = "utf8"; 
	
	private HttpClient client;
	
	public HttpWorker() {
		client = new DefaultHttpClient();
	}
	
	public RequestResult execute(String requestURL, Map<String, String> params, String requestMethod) throws Exception {
		
		HttpResponse response = executeRequest(requestURL, params, requestMethod);
		
		// The body is read whatever the status code is, so callers must check the status
		// themselves.
		String resultBody = EntityUtils.toString(response.getEntity(), DEFAULT_CHARSET);
		int statusCode = response.getStatusLine().getStatusCode();
		
		return new RequestResult(statusCode, resultBody);
	}
	
	private HttpResponse executeRequest(String requestURL, Map<String, String> params, String requestMethod) throws Exception {
		if (requestMethod.equals("GET")) {
			return executeGet(requestURL, params);			
		}
		else if (requestMethod.equals("POST")) {
			return executePost(requestURL, params); 

		}
		else {
			throw new UnsupportedOperationException("Not implemented yet!");
		}
	}
	
	private HttpResponse executeGet(String URL, Map<String, String> params) throws Exception {	
		String urlWithParams = createGetRequestUrl(URL, params);
		HttpGet request = new HttpGet(urlWithParams);
		
		return client.execute(request);
	}
	
	private HttpResponse executePost(String URL, Map<String, String> params) throws Exception{
		HttpPost request = new HttpPost(URL);
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(createPostBody(params), DEFAULT_CHARSET);
		request.setEntity(entity);
		
		return client.execute(request);
	}
	
	private String createGetRequestUrl(String rootURL, Map<String, String> params) {
		StringBuilder url = new StringBuilder(rootURL).append("?");
		
		if (params != null) {		
			Map.Entry<String, String> entry;
			Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
			
			while (iterator.hasNext()) {
				entry = iterator.next();
				url.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
			}
		}
		// drop the trailing '?' or '&'
		url.deleteCharAt(url.length() - 1);
		
		return url.toString();
	}
	
	private List<NameValuePair> createPostBody(Map<String, String> params) {
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		
		// Unlike the GET path, params must be non-null here because its entry set is read
		// directly.
		Iterator<Entry<String, String>> iterator = params.entrySet().iterator();
		Map.Entry<String, String> entry;
		
		while (iterator.hasNext()) {
			entry = iterator.next();
			
			paramsList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		
		return paramsList;
	}
	
}
