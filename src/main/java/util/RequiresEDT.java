package util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Method that is annotated as <code>RequiresEDT</code> should be executed on AWT Event dispatching thread in synchronous or asynchronous manner.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresEDT {
	/**
	 * Runtime retention lets the policy be read by reflection. Omitting a value means ASYNC.
	 */
	RequireEDTPolicy value() default RequireEDTPolicy.ASYNC;
}
