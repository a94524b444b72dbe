/*
 * Checked exception that only passes a message string to its superclass.
 */
package newtwork;

public class ConnectionErrorException extends Exception {
	
	private static final long serialVersionUID = 4624520937554742269L;

	public ConnectionErrorException(String msg) {
		super(msg);
	}
}
