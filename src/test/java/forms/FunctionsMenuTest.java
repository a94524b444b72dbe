/*
 * Uses the state left by FirstRunDone, where the region box preselects Киевская and the default
 * city row is Киев, to check three functions-menu items. Changing the region stores that region's
 * code, changing the default city stores the row completed from a typed prefix, and the settings
 * dialog refuses 12a, stores 057 and can reload the city catalog.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import components.DetailedComboBox;

import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import util.PropertyManager;

/** Change region, change default city, and the settings dialog. */
public class FunctionsMenuTest extends FirstRunDone {

	@Test
	public void changeRegionStoresTheChosenCode() {
		Gui.menu(frame, d.MENU_CHANGE_REGION);
		Window regions = Gui.window(d.M_SELECT_YOUR_REGION);
		JComboBox<?> box = Gui.find(regions, JComboBox.class, 0);
		assertEquals("Киевская", Gui.edt(box::getSelectedItem));
		Gui.run(() -> box.setSelectedItem("Одесская"));
		Gui.click(regions, Gui.OK);
		// Одесская must store code 048.
		Gui.until("the new code", () -> "048".equals(PropertyManager.getProperty("code", null)));
	}

	@Test
	public void changeDefaultCityStoresTheChosenRow() {
		Gui.menu(frame, d.MENU_CHANGE_DEF_CITY);
		Window prompt = Gui.window(d.T_SELECT_DEFAULT_SENDER_CITY);
		DetailedComboBox cities = Gui.find(prompt, DetailedComboBox.class, 0);
		assertEquals("Киев", Gui.edt(() -> cities.getSelectedRow().get(0)));
		// Дрог completes to Дрогобыч, and that row's region, Львовская, is stored as defregion.
		Gui.type((JTextField) Gui.edt(() -> cities.getEditor().getEditorComponent()), "Дрог");
		Gui.click(prompt, Gui.OK);
		Gui.until("the new default city", () -> "Дрогобыч".equals(PropertyManager.getProperty("defcity", null)));
		assertEquals("Львовская", PropertyManager.getProperty("defregion", null));
	}

	@Test
	public void settingsStoreAThreeDigitCodeAndReloadTheCatalog() throws Exception {
		Gui.menu(frame, d.SETTINGS);
		Window settings = Gui.window(d.LABEL_HWB_CODE);
		JTextField code = Gui.find(settings, JTextField.class, 0);
		Gui.type(code, "12a");
		Gui.click(settings, d.BUTTON_SAVE);
		// 12a is refused with a format error and the code is not stored.
		Gui.answer(d.E_HWB_CODE_FORMAT_ERROR, Gui.OK);
		Gui.type(code, "057");
		Gui.click(settings, d.BUTTON_SAVE);
		Gui.until("the code", () -> "057".equals(PropertyManager.getProperty("code", null)));
		assertFalse(Gui.showing(d.LABEL_HWB_CODE));

		// With the cities cleared, Load cities fetches them again; the default-city prompt appears
		// after the load, and 11 cities are then expected.
		dao.clearCitiesData();
		Gui.menu(frame, d.SETTINGS);
		Gui.click(Gui.window(d.LABEL_HWB_CODE), d.BUTTON_LOAD_CITIES);
		Gui.window(d.T_SELECT_DEFAULT_SENDER_CITY);
		assertEquals(11, dao.getCities().size());
	}
}
