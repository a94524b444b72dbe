/*
 * Checks DetailedComboBox together with SwingX auto-completion on three cities, all inside one
 * Gui.run block. Typing a prefix must complete on the display column, column 0, and select that
 * row. Typing unknown text must keep the text and select no row. setSelection must match all three
 * values of a row, not only the city.
 */
package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;
import org.junit.Test;

import support.Gui;

/** The city box as MenuFrame and CustomerPanel use it, decorated for auto-completion. */
public class DetailedComboBoxTest {

	/**
	 * Lutsk is the only city starting with Lu, so typing Lu must select index 2.
	 */
	private final List<List<String>> cities = Arrays.asList(Arrays.asList("Kyiv", "Kyivska", "Ukraine"),
			Arrays.asList("Lviv", "Lvivska", "Ukraine"), Arrays.asList("Lutsk", "Volynska", "Ukraine"));

	@Test
	public void typingCompletesOnTheCityAndUnknownTextSelectsNoRow() {
		Gui.run(() -> {
			DetailedComboBox box = new DetailedComboBox(new String[] { "City", "Region", "Country" },
					new int[] { 100, 100, 100 }, 0);
			box.setTableData(cities);
			// The box is decorated after setTableData, so completion reads each Row item's
			// toString, which is the city column.
			AutoCompleteDecorator.decorate(box);
			JTextField editor = (JTextField) box.getEditor().getEditorComponent();

			editor.setText("Lu");
			assertEquals(2, box.getSelectedIndex());
			assertEquals("Lutsk", editor.getText());
			assertEquals(cities.get(2), box.getSelectedRow());

			// Odesa matches no city, so the index falls to -1 and getSelectedRow returns null
			// while the typed text stays.
			editor.setText("Odesa");
			assertEquals(-1, box.getSelectedIndex());
			assertNull(box.getSelectedRow());
			assertEquals("Odesa", editor.getText());

			box.setSelection("Lviv", "Lvivska", "Ukraine");
			assertEquals(1, box.getSelectedIndex());
			assertEquals("Lviv", editor.getText());
			// The city matches but the region does not, and indexOf compares the whole list, so
			// nothing is selected.
			box.setSelection("Lviv", "Volynska", "Ukraine");
			assertEquals(-1, box.getSelectedIndex());
		});
	}
}
