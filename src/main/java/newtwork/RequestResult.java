package newtwork;

/**
 * What the server answered: the HTTP status code and the body as text.
 */
public class RequestResult {

	private int status;
	private String response;

	public RequestResult(int status, String response) {
		this.status = status;
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	public String getResponse() {
		return response;
	}
}
