package util;

/**
 * Policy for methods that are annotated with <code>RequiresEDT</code> annotation.
 * Determines if method should be executed on AWT Event dispatching thread in synchronous or asynchronous manner.
 * <ul> 
 * <li> SYNC - method should be executed synchronously at AWT EDT. Methods of this type block other code execution until they complete.
 * <br> Those methods usually affect only UI and have short execution time.</li>
 * <br><li> ASYNC (default) - method should be executed asynchronously at AWT EDT. Methods of this type don't block other code execution until they complete.
 * <br> Those methods may affect UI at intervals</li>
 * </ul> 
 */
public enum RequireEDTPolicy {
	/**
	 * The caller waits until the method has finished on the EDT.
	 */
	SYNC,
	/**
	 * The method is queued on the EDT and the caller continues. This is the annotation's default.
	 */
	ASYNC
}
