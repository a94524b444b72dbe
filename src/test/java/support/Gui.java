package support;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import forms.MenuFrame;

import main.WayBillConnect;

import util.Dictionary;
import util.PropertyManager;
import util.Res;

/**
 * Drives the program's real windows from a test thread: finds showing windows and components by
 * their text, and acts on them on the event dispatch thread.
 */
public final class Gui {

	public static final String OK = UIManager.getString("OptionPane.okButtonText");
	public static final String YES = UIManager.getString("OptionPane.yesButtonText");
	public static final String NO = UIManager.getString("OptionPane.noButtonText");

	private Gui() {
	}

	/** Runs the call on the event dispatch thread and returns its result. */
	public static <T> T edt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				return call.call();
			}
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return result.get();
	}

	public static void run(Runnable action) {
		edt(() -> {
			action.run();
			return null;
		});
	}

	/** Waits up to 20 s for the condition. */
	public static void until(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for a showing window whose title or any component holds the text. */
	public static Window window(String text) {
		AtomicReference<Window> found = new AtomicReference<Window>();
		until("a window with \"" + text + "\"", () -> {
			found.set(showingWindow(text));
			return found.get() != null;
		});
		return found.get();
	}

	/** True while some showing window holds the text. */
	public static boolean showing(String text) {
		return showingWindow(text) != null;
	}

	private static Window showingWindow(String text) {
		return edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (text.equals(title(w)) || has(w, text))) {
					return w;
				}
			}
			return null;
		});
	}

	private static String title(Window w) {
		return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : null;
	}

	private static boolean has(Component c, String text) {
		if (c instanceof JLabel && String.valueOf(((JLabel) c).getText()).contains(text)
				|| c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
			return true;
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				if (has(child, text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Finds the n-th showing component of the type that passes the test, in layout order. */
	public static <T extends Component> T find(Container root, Class<T> type, int n, Predicate<T> test) {
		return edt(() -> {
			int[] left = { n };
			T found = search(root, type, test, left);
			if (found == null) {
				fail("no " + type.getSimpleName() + " #" + n + " in " + root);
			}
			return found;
		});
	}

	/** True while a component of the type shows in the window. */
	public static boolean shows(Container root, Class<? extends Component> type) {
		return edt(() -> search(root, type, c -> true, new int[] { 0 }) != null);
	}

	public static <T extends Component> T find(Container root, Class<T> type, int n) {
		return find(root, type, n, c -> true);
	}

	private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> test, int[] left) {
		if (type.isInstance(c) && c.isShowing() && test.test(type.cast(c)) && left[0]-- == 0) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = search(child, type, test, left);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Clicks the button with this text without waiting, since it may open a modal dialog. */
	public static void click(Container root, String text) {
		press(find(root, AbstractButton.class, 0, b -> text.equals(b.getText())));
	}

	public static void press(AbstractButton button) {
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Waits for the window holding the text and clicks its button. */
	public static void answer(String text, String button) {
		click(window(text), button);
	}

	/** Clicks the menu item with this text in the frame's menu bar. */
	public static void menu(JFrame frame, String text) {
		JMenuItem item = edt(() -> {
			for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = frame.getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++) {
					if (text.equals(menu.getItem(i).getText())) {
						return menu.getItem(i);
					}
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(item::doClick);
	}

	public static void type(JTextComponent field, String text) {
		run(() -> field.setText(text));
	}

	/** Starts the program as its main method does and returns its main window. */
	public static MenuFrame start() {
		WayBillConnect.main(new String[0]);
		AtomicReference<MenuFrame> frame = new AtomicReference<MenuFrame>();
		until("the main window", () -> {
			frame.set(edt(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof MenuFrame && w.isShowing()) {
						return (MenuFrame) w;
					}
				}
				return null;
			}));
			return frame.get() != null;
		});
		return frame.get();
	}

	/**
	 * Resets, starts the server's stand-in and the program, and goes through the first start as a
	 * user does: region Киевская, the first city of the catalog as the default sender city.
	 */
	public static MenuFrame firstRun() throws Exception {
		reset();
		Server.start();
		MenuFrame frame = start();
		Window regions = window(Dictionary.get().M_SELECT_YOUR_REGION);
		JComboBox<?> box = find(regions, JComboBox.class, 0);
		run(() -> box.setSelectedItem("Киевская"));
		click(regions, OK);
		click(window(Dictionary.get().T_SELECT_DEFAULT_SENDER_CITY), OK);
		until("the default city", () -> PropertyManager.getProperty(PropertyManager.DEF_CITY, null) != null);
		return frame;
	}

	/** Closes every window and starts over with an empty database and settings file. */
	public static void reset() throws Exception {
		// Each round lets the code behind a closed modal dialog finish before the files are cleared.
		for (int round = 0; round < 5; round++) {
			run(() -> {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			});
		}
		new File(Res.Const.DB_FILE).delete();
		PropertyManager.getProperty("locale", null);
		new PrintWriter(new File(System.getProperty("user.home"), "icp.printer.properties")).close();
	}
}
