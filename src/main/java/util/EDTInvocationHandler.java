/*
 * Forwards each call made on a proxy to the wrapped APIListener, moving calls to methods marked
 * RequiresEDT onto the Swing event dispatch thread. Unmarked methods, and marked ones called from
 * that thread already, run directly in the caller's thread. Marked calls from other threads are
 * queued with invokeLater or run with invokeAndWait, as the annotation's policy says.
 */
package util;

import forms.APIListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import javax.swing.SwingUtilities;

public class EDTInvocationHandler implements InvocationHandler {
	private APIListener ui;

	public EDTInvocationHandler(APIListener ui) {
		this.ui = ui;
	}

	@Override
	public Object invoke(Object proxy, final Method method, final Object[] args)
			throws Throwable {
		// Kept per call, so calls from two threads at once each get their own result.
		final Object[] invocationResult = new Object[1];
		RequiresEDT annotation = method.getAnnotation(RequiresEDT.class);
		if (annotation != null) {
			if (SwingUtilities.isEventDispatchThread()) {
				System.out.println("is EDT, call method");
				invocationResult[0] = method.invoke(ui, args);
			} else {
				System.out.println("isn't EDT, call method in runnable");
				Runnable shell = new Runnable() {

					@Override
					public void run() {
						try {
							invocationResult[0] = method.invoke(ui, args);
						} catch (Exception e) {
							throw new RuntimeException(
									"Error while invoking method - "
											+ method.getName());
						}
					}
				};
				// With ASYNC the call returns before the method has run, so the value returned is
				// null.
				if (RequireEDTPolicy.ASYNC.equals(annotation.value())) {
					System.out.println("isn't EDT, call method invokeLater");
					SwingUtilities.invokeLater(shell);
				} else {
					System.out.println("isn't EDT, call method invokeAndWAit");
					// Blocks until the method has run on the event dispatch thread, so its result
					// is returned. An exception thrown inside reaches the caller wrapped in an
					// InvocationTargetException.
					SwingUtilities.invokeAndWait(shell);
				}
			}
		} else {
			System.out.println("annotation is null, call method");
			invocationResult[0] = method.invoke(ui, args);
		}
		return invocationResult[0];
	}
}
