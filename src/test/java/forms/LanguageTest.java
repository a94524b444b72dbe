/*
 * Checks the dictionaries and the language switch. Each locale's JSON must hold a non-blank string
 * for every public instance field of Dictionary, and the Russian import message must keep its
 * number placeholder. The switch test picks Russian in the menu of a Ukrainian start, checks the
 * stored locale, and then that a second start shows Russian texts.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;

import org.junit.Before;
import org.junit.Test;

import support.Gui;
import util.Dictionary;
import util.Locale;
import util.PropertyManager;

/** The language is chosen in the menu, stored as locale and used after a restart. */
public class LanguageTest {

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		PropertyManager.storeProperty(PropertyManager.ZIP_CODE, "044");
	}

	/**
	 * Reads a locale's dictionary with Gson straight into a Dictionary, without Dictionary.init.
	 */
	private static Dictionary load(Locale locale) {
		return new Gson().fromJson(new InputStreamReader(locale.getDictionaryFileStream(), StandardCharsets.UTF_8),
				Dictionary.class);
	}

	@Test
	public void everyTextHasBothTranslations() throws Exception {
		for (Locale locale : Locale.values()) {
			JsonObject json = new Gson().fromJson(
					new InputStreamReader(locale.getDictionaryFileStream(), StandardCharsets.UTF_8), JsonObject.class);
			for (Field field : Dictionary.class.getFields()) {
				// Static fields are skipped, so only the per-text fields are checked.
				if (!Modifier.isStatic(field.getModifiers())) {
					assertTrue(locale + " lacks " + field.getName(), json.has(field.getName()));
					assertFalse(locale + " leaves " + field.getName() + " empty",
							json.get(field.getName()).getAsString().trim().isEmpty());
				}
			}
		}
		// Formatting with 3 and deleting every non-digit must leave exactly 3, so the message has
		// one number placeholder and no other digits.
		assertEquals("3", String.format(load(Locale.RU).M_IMPORT_SUCCESSFULL, 3).replaceAll("\\D", ""));
	}

	@Test
	public void russianChosenInTheMenuIsUsedAfterRestart() throws Exception {
		Dictionary ua = load(Locale.UA);
		Dictionary ru = load(Locale.RU);
		MenuFrame frame = Gui.start();
		// The first start is expected in Ukrainian, since the title must match the ua dictionary.
		assertEquals(ua.T_APP_NAME, Gui.edt(frame::getTitle));
		Gui.menu(frame, ua.MENU_LANGUAGE_RU);
		Gui.answer(ua.M_CHANGES_WILL_APPLY_AFTER_RESTART, Gui.OK);
		assertEquals("ru", PropertyManager.getProperty(PropertyManager.LOCALE, null));
		// The first frame is disposed before a second start reads the stored locale.
		Gui.run(frame::dispose);

		MenuFrame restarted = Gui.start();
		assertEquals(ru.T_APP_NAME, Gui.edt(restarted::getTitle));
		assertEquals(ru.MENU_FILE, Gui.edt(() -> restarted.getJMenuBar().getMenu(0).getText()));
		assertEquals(ru.NEW_HWB, Gui.find(restarted, JButton.class, 0).getText());
		assertEquals(ru.EXIT, Gui.find(restarted, JButton.class, 2).getText());
	}
}
