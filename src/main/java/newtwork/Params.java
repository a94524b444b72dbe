/*
 * Holds two server root addresses as public string constants.
 */
package newtwork;

public class Params {

	public static final String icpServerRoot = "http://tracking.parcel-service.example";
	public static final String iccServerRoot = "http://dev-server.example";
}
