/*
 * Drives the customers catalog window, a list of companies beside a table of the selected
 * company's contact rows. Before each test two companies are stored and the window is opened; the
 * helpers read the list, select by name, press toolbar buttons found by tooltip and answer text
 * prompts. One test filters, adds, renames and deletes companies, the other adds a contact row
 * that needs a new city, edits it and deletes it.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import util.Res;

/** The customers catalog, its companies and their contact rows. */
public class CustomerCatalogTest extends FirstRunDone {

	private Window catalog;

	@Before
	public void openCatalog() throws Exception {
		dao.insertCompany("Альфа");
		dao.insertCompany("Бета");
		Gui.menu(frame, d.MENU_CATALOG_CUSTOMERS);
		catalog = Gui.window(d.MENU_CATALOG_CUSTOMERS);
	}

	/**
	 * Copies the list model's elements in order through Gui.edt, so the result can be compared
	 * with List.of values.
	 */
	private List<Object> companies() {
		JList<?> list = Gui.find(catalog, JList.class, 0);
		return Gui.edt(() -> {
			List<Object> names = new ArrayList<Object>();
			for (int i = 0; i < list.getModel().getSize(); i++) {
				names.add(list.getModel().getElementAt(i));
			}
			return names;
		});
	}

	private void select(String company) {
		JList<?> list = Gui.find(catalog, JList.class, 0);
		// Selects by position in the current model; a name not in the list gives index -1.
		Gui.run(() -> list.setSelectedIndex(companies().indexOf(company)));
	}

	private void press(String tip) {
		// Picks the first JButton whose tooltip equals the given text.
		Gui.press(Gui.find(catalog, JButton.class, 0, b -> tip.equals(b.getToolTipText())));
	}

	/**
	 * Types into the prompt's first text field, confirms, and waits for the prompt to close so the
	 * next step cannot find it again.
	 */
	private void answer(String message, String text) {
		Window prompt = Gui.window(message);
		Gui.type(Gui.find(prompt, JTextField.class, 0), text);
		Gui.click(prompt, Gui.OK);
		Gui.until("the prompt to close", () -> !Gui.showing(message));
	}

	@Test
	public void companiesAreFilteredAddedRenamedAndDeleted() {
		assertEquals(List.of("Альфа", "Бета"), companies());
		JList<?> list = Gui.find(catalog, JList.class, 0);
		// Preferred height with two rows, compared after a third company is added to show that the
		// list grows.
		int twoRows = Gui.edt(() -> list.getPreferredSize().height);
		// ет occurs in Бета and not in Альфа, so one company remains; the empty text brings both
		// back.
		Gui.type(Gui.find(catalog, JTextField.class, 0), "ет");
		Gui.until("the filtered list", () -> companies().equals(List.of("Бета")));
		Gui.type(Gui.find(catalog, JTextField.class, 0), "");
		Gui.until("the whole list", () -> companies().size() == 2);

		press(d.TIP_NEW_COMPANY);
		// A name that already exists is refused with a message and nothing is added.
		answer(d.M_CREATE_NEW_COMPANY, "Бета");
		Gui.answer(d.M_COMPANY_ALREADY_EXISTS, Gui.OK);
		press(d.TIP_NEW_COMPANY);
		answer(d.M_CREATE_NEW_COMPANY, "Гамма");
		Gui.until("the new company", () -> companies().equals(List.of("Альфа", "Бета", "Гамма")));
		assertTrue(Gui.edt(() -> list.getPreferredSize().height) > twoRows);

		select("Гамма");
		press(d.TIP_EDIT_COMPANY);
		answer("Редактировать", "Гамма плюс");
		Gui.until("the renamed company", () -> companies().contains("Гамма плюс"));
		select("Гамма плюс");
		// A click event with click count 2 is posted on the list; the test expects it to open the
		// same edit prompt for the selected company as the edit button.
		SwingUtilities.invokeLater(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 5, 5, 2, false)));
		answer("Редактировать", "Дельта");
		Gui.until("the company renamed again", () -> companies().contains("Дельта"));

		select("Дельта");
		press(d.TIP_DELETE_COMPANY);
		Gui.answer(String.format(d.M_ARE_YOU_SURE_DELETE_COMPANY, "Дельта"), Gui.YES);
		Gui.until("the company gone", () -> companies().equals(List.of("Альфа", "Бета")));
		// getCompanyId gives -1 for a name no longer stored.
		assertEquals(-1, dao.getCompanyId("Дельта"));
	}

	@Test
	public void contactRowsAreAddedEditedAndDeletedWithANewCityMadeOnce() {
		select("Альфа");
		JTable table = Gui.find(catalog, JTable.class, 0);
		press(d.TIP_NEW_COMPANY_DATA);
		Window record = Gui.window(d.T_NEW_RECORD);
		Gui.type(Gui.find(record, JTextField.class, 0), "Иван Петров");
		Gui.type(Gui.find(record, JTextField.class, 1), "+38(044)123-4567");
		Gui.type(Gui.find(record, JTextArea.class, 0), "ул. Садовая, 2");
		// Ирпень is not in the city catalog, so the first Create opens the new-city dialog instead
		// of saving the row.
		Gui.type(Gui.find(record, JTextField.class, 2), "Ирпень");
		Gui.type(Gui.find(record, JTextField.class, 3), "08200");
		Gui.click(record, d.BTN_CREATE);
		Window newCity = Gui.window(d.T_CREATE_NEW_CITY);
		Gui.run(() -> Gui.find(newCity, JComboBox.class, 0).setSelectedItem("Киевская"));
		Gui.run(() -> Gui.find(newCity, JComboBox.class, 1).setSelectedItem(Res.Const.DOMESTIC_COUNTRY));
		Gui.click(newCity, d.LABEL_CREATE_CITY);
		// Waiting for the dialog to close lets the check after the second Create tell whether it
		// opened again.
		Gui.until("the city dialog to close for good", () -> !Gui.showing(d.T_CREATE_NEW_CITY));
		assertNotEquals(-1, dao.getCityId("Ирпень"));
		// The second Create now finds the city, saves the row and must not ask for the city again.
		Gui.click(record, d.BTN_CREATE);
		// Column 3 of the table holds the city.
		Gui.until("the new row", () -> Gui.edt(() -> table.getRowCount() == 1 && "Ирпень".equals(table.getValueAt(0, 3))));
		assertEquals(false, Gui.showing(d.T_CREATE_NEW_CITY));

		Gui.run(() -> table.setRowSelectionInterval(0, 0));
		press(d.TIP_EDIT_COMPANY_DATA);
		Window edit = Gui.window(d.T_NEW_RECORD);
		assertEquals("Иван Петров", Gui.find(edit, JTextField.class, 0).getText());
		Gui.type(Gui.find(edit, JTextField.class, 0), "Иван Сидоренко");
		Gui.click(edit, d.BTN_CREATE);
		Gui.until("the edited row", () -> Gui.edt(() -> "Иван Сидоренко".equals(table.getValueAt(0, 0))));
		// Editing replaces the row instead of adding a second one.
		assertEquals(1, dao.getCompaniesData("Альфа").size());

		Gui.run(() -> table.setRowSelectionInterval(0, 0));
		press(d.TIP_DELETE_COMPANY_DATA);
		Gui.answer(d.M_ARE_YOU_SURE_DELETE_COMPANY_DATA, Gui.YES);
		Gui.until("no rows", () -> Gui.edt(table::getRowCount) == 0);
		assertEquals(0, dao.getCompaniesData("Альфа").size());
	}
}
