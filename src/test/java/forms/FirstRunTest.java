/*
 * Starts the program after Gui.reset against the test Server and walks the first-run dialogs:
 * choose a region, then a default sender city. The first test types a city missing from the
 * catalog and creates it, then checks the stored properties and the database. The second starts
 * with the server unreachable and checks that failures lead to retry prompts and leave the main
 * buttons usable. The server is stopped after each test.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import components.DetailedComboBox;

import db.SQLiteDAO;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Gui;
import support.Server;
import util.Dictionary;
import util.PropertyManager;
import util.Res;

/** The first start fetches region codes and cities and asks for the default sender city. */
public class FirstRunTest {

	@Before
	public void setUp() throws Exception {
		Gui.reset();
	}

	@After
	public void tearDown() {
		Server.stop();
	}

	@Test
	public void firstStartStoresRegionCatalogAndATypedNewDefaultCity() throws Exception {
		Server.start();
		MenuFrame frame = Gui.start();
		Dictionary d = Dictionary.get();
		// The three main buttons and, below, the four menus must show the dictionary texts in this
		// order.
		assertEquals(d.NEW_HWB, Gui.find(frame, JButton.class, 0).getText());
		assertEquals(d.HWB_ARCHIVE, Gui.find(frame, JButton.class, 1).getText());
		assertEquals(d.EXIT, Gui.find(frame, JButton.class, 2).getText());
		assertEquals(Arrays.asList(d.MENU_FILE, d.MENU_FUNCTIONS, d.MENU_CATALOGS, d.MENU_LANGUAGE),
				Gui.edt(() -> Arrays.asList(frame.getJMenuBar().getMenu(0).getText(),
						frame.getJMenuBar().getMenu(1).getText(), frame.getJMenuBar().getMenu(2).getText(),
						frame.getJMenuBar().getMenu(3).getText())));

		Window regions = Gui.window(d.M_SELECT_YOUR_REGION);
		JComboBox<?> regionBox = Gui.find(regions, JComboBox.class, 0);
		// Five regions are expected in the region box.
		assertEquals(5, (int) Gui.edt(regionBox::getItemCount));
		Gui.run(() -> regionBox.setSelectedItem("Львовская"));
		Gui.click(regions, Gui.OK);

		Window cityPrompt = Gui.window(d.T_SELECT_DEFAULT_SENDER_CITY);
		DetailedComboBox cities = Gui.find(cityPrompt, DetailedComboBox.class, 0);
		// The city rows are read from the box itself; nine domestic rows are expected, with Львов
		// among them.
		List<List<String>> domestic = Gui.edt(cities::getTableData);
		assertTrue(domestic.contains(Arrays.asList("Львов", "Львовская", Res.Const.DOMESTIC_COUNTRY)));
		assertEquals(9, domestic.size());
		// Кам'янка matches no row, so OK leads to the new-city dialog.
		Gui.type((JTextField) Gui.edt(() -> cities.getEditor().getEditorComponent()), "Кам'янка");
		Gui.click(cityPrompt, Gui.OK);

		Window newCity = Gui.window(d.T_CREATE_NEW_CITY);
		JComboBox<?> region = Gui.find(newCity, JComboBox.class, 0);
		Gui.run(() -> region.setSelectedItem("Киевская"));
		// The new city is made in Киевская while Львовская was chosen as region: the code stays
		// the chosen region's 032, while the default region follows the new city.
		Gui.click(newCity, d.LABEL_CREATE_CITY);
		Gui.until("the new default city", () -> "Кам'янка".equals(PropertyManager.getProperty("defcity", null)));

		assertEquals("032", PropertyManager.getProperty("code", null));
		assertEquals("Киевская", PropertyManager.getProperty("defregion", null));
		assertEquals(Res.Const.DOMESTIC_COUNTRY, PropertyManager.getProperty("defcountry", null));
		// A second DAO on the stored database file checks the new city's code, 044, and that
		// Польша has two cities.
		SQLiteDAO dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
		assertEquals("044", dao.getHwbCodeForCity("Кам'янка"));
		assertEquals(2, dao.getCountryCities("Польша").size());
		dao.dispose();
	}

	@Test
	public void unreachableServerGivesRetryPromptsInsteadOfProgress() throws Exception {
		// The program is pointed at a free port with nothing listening, so the region-code request
		// fails; the server then starts on that same port before Yes retries.
		int port = Server.pointAtFreePort();
		MenuFrame frame = Gui.start();
		Dictionary d = Dictionary.get();
		Gui.window(d.E_GET_REGION_CODES_FAILED);
		Server.start(port);
		Gui.answer(d.E_GET_REGION_CODES_FAILED, Gui.YES);

		Window regions = Gui.window(d.M_SELECT_YOUR_REGION);
		// The server stops once the region list is shown, so the cities request fails and No
		// declines the retry.
		Server.stop();
		Gui.click(regions, Gui.OK);
		Gui.answer(d.E_GET_CITIES_FAILED, Gui.NO);
		Gui.until("the prompt to close", () -> !Gui.showing(d.E_GET_CITIES_FAILED));
		// After giving up, no progress bar may stay on the frame and the first button must be
		// enabled.
		assertFalse(Gui.shows(frame, JProgressBar.class));
		assertTrue(Gui.edt(() -> Gui.find(frame, JButton.class, 0).isEnabled()));
	}
}
