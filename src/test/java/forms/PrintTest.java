/*
 * Opens HwbViewDialog on a PDF made from a sample waybill and prints it to a test printer
 * registered by Printer, whose JOBS list collects the result of each print call. The copies prompt
 * starts at 4 and comes back with 4 when non-numeric text is confirmed. After the copies are
 * confirmed the printer is chosen, four jobs must arrive, and the printer name is stored.
 */
package forms;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.print.Printable;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import support.Gui;
import support.Printer;
import support.Samples;
import util.Dictionary;
import util.Locale;
import util.PropertyManager;

/** Print in the viewer sends the asked number of copies to the chosen printer. */
public class PrintTest {

	@Before
	public void setUp() throws Exception {
		Gui.reset();
		// The dictionary is set up directly because this test opens the dialog without starting
		// MenuFrame.
		Dictionary.init(Locale.UA);
		Printer.register();
		// JOBS is cleared so results from earlier runs do not add to the count.
		Printer.JOBS.clear();
	}

	@Test
	public void copiesGoToTheChosenPrinterWhichIsRemembered() throws Exception {
		String pdf = Samples.pdf(Samples.hwb("0440000077"), "print-test.pdf");
		// The dialog is shown through invokeLater so the test thread goes on to wait for its
		// window.
		SwingUtilities.invokeLater(() -> new HwbViewDialog(pdf, false, null).setVisible(true));
		Window viewer = Gui.window("Печать");
		Gui.click(viewer, "Печать");
		Window copies = Gui.window("Количество копий:");
		assertEquals("4", Gui.find(copies, JTextField.class, 0).getText());
		// four is not a number, so OK must bring the prompt back with 4 again.
		Gui.type(Gui.find(copies, JTextField.class, 0), "four");
		Gui.click(copies, Gui.OK);
		Gui.until("the copies prompt again", () -> Gui.showing("Количество копий:")
				&& "4".equals(Gui.find(Gui.window("Количество копий:"), JTextField.class, 0).getText()));
		Gui.answer("Количество копий:", Gui.OK);

		Window printers = Gui.window(Dictionary.get().M_SELECT_PRINTER);
		JComboBox<?> box = Gui.find(printers, JComboBox.class, 0);
		Gui.run(() -> box.setSelectedItem(Printer.NAME));
		Gui.click(printers, Gui.OK);
		Gui.until("four jobs", () -> Printer.JOBS.size() == 4);
		// Four PAGE_EXISTS results, matching the four copies.
		assertEquals(Collections.nCopies(4, Printable.PAGE_EXISTS), Printer.JOBS);
		// The chosen printer is remembered under the printer property.
		assertEquals(Printer.NAME, PropertyManager.getProperty("printer", null));
	}
}
