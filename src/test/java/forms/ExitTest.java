/*
 * Checks that the Exit button and File > Exit each try to end the program, by installing a
 * SecurityManager that records every exit status and throws instead of exiting. The manager is
 * installed only after the frame has started and is removed after the test.
 */
package forms;

import static org.junit.Assert.assertEquals;

import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Gui;
import util.Dictionary;
import util.PropertyManager;

/** The Exit button and File > Exit end the program. */
public class ExitTest {

	/**
	 * Filled from whatever thread calls exit and read by the polling waits, so a thread-safe list
	 * is used.
	 */
	private final List<Integer> exits = new CopyOnWriteArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		PropertyManager.storeProperty(PropertyManager.ZIP_CODE, "044");
	}

	private void trapExit() {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exits.add(status);
				// Throwing keeps the JVM running, so the same frame is still there for the menu
				// step.
				throw new SecurityException("exit trapped by the test");
			}
		});
	}

	@After
	public void tearDown() {
		System.setSecurityManager(null);
	}

	@Test
	public void exitButtonAndFileExitEndTheProgram() {
		MenuFrame frame = Gui.start();
		trapExit();
		Gui.click(frame, Dictionary.get().EXIT);
		Gui.until("exit from the button", () -> exits.size() == 1);
		Gui.menu(frame, Dictionary.get().MENU_EXIT);
		Gui.until("exit from the menu", () -> exits.size() == 2);
		// Status 0 is checked for the second exit, the one from the menu.
		assertEquals(0, (int) exits.get(1));
	}
}
