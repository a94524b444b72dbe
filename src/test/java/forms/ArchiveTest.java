/*
 * Drives the waybill archive window through the Gui helpers against waybills stored with dao,
 * which comes from FirstRunDone together with frame and the dictionary d. One test reprints a
 * chosen waybill and reads the PDF back with ICEpdf. Another checks the listing after the refresh
 * from a file written into Server.STORE and then three filters. The third removes delivered
 * waybills from the menu and checks that only checkpoint 20 goes.
 */
package forms;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import entities.Hwb;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.icepdf.core.pobjects.Document;
import org.jdesktop.swingx.JXDatePicker;
import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import support.Samples;
import support.Server;
import util.Res;

/** The archive of stored waybills. */
public class ArchiveTest extends FirstRunDone {

	@Test
	public void printHwbShowsTheSelectedWaybillsPdfAgain() throws Exception {
		dao.insertHwb(Samples.hwb("0440000055"));
		dao.insertHwb(Samples.hwb("0440000066"));
		Gui.click(frame, d.HWB_ARCHIVE);
		Window archive = Gui.window(d.BUTTON_PRINT_HWB);
		JTable table = Gui.find(archive, JTable.class, 0);
		Gui.until("the two waybills", () -> Gui.edt(table::getRowCount) == 2);
		Gui.click(archive, d.BUTTON_PRINT_HWB);
		// Print with no row selected only brings up a prompt to choose a waybill, which is
		// dismissed before a row is chosen.
		Gui.answer(d.M_SELECT_HWB_TO_PRINT, Gui.OK);

		// Row order is not assumed: the row whose column 0 holds 0440000066 is looked up first.
		int row = Gui.edt(() -> "0440000066".equals(table.getValueAt(0, 0)) ? 0 : 1);
		Gui.run(() -> table.setRowSelectionInterval(row, row));
		Gui.click(archive, d.BUTTON_PRINT_HWB);
		Gui.window("Печать");
		// The PDF is located under REPORTS_PATH by the waybill's create time, read back from dao.
		String pdf = Res.Const.REPORTS_PATH + dao.getHwbByNumber("0440000066").getCreateTime() + ".pdf";
		Document document = new Document();
		document.setFile(pdf);
		// Whitespace is removed from the page text so that line breaks in the extraction cannot
		// split the numbers.
		String text = document.getPageText(0).toString().replaceAll("\\s", "");
		document.dispose();
		// The page must carry the chosen number and Бета, the name the next test finds in column 2
		// for an unchanged sample, and not the other waybill's number.
		assertEquals(true, text.contains("0440000066") && text.contains("Бета") && !text.contains("0440000055"));
	}

	@Test
	public void archiveListsRefreshesAndFiltersTheWaybills() throws Exception {
		Hwb first = Samples.hwb("0440000055");
		// A fixed date gives the date filter below something only this waybill matches; the
		// assertions then expect it in row 1.
		first.setHwbDate(new SimpleDateFormat("dd.MM.yyyy").parse("01.12.2026"));
		first.setCreateTime(1000);
		dao.insertHwb(first);
		Hwb second = Samples.hwb("0440000066");
		second.getConsignee().setTitle("Гамма");
		dao.insertHwb(second);
		// Line format number|checkpoint|state|; the refresh must put Доставлено in column 4 and
		// store checkpoint 20 for that number.
		Files.write(new File(Server.STORE, "hwbs.txt").toPath(),
				"0440000055|20|Доставлено|\n".getBytes(StandardCharsets.UTF_8));
		Gui.click(frame, d.HWB_ARCHIVE);
		Window archive = Gui.window(d.BUTTON_PRINT_HWB);
		JTable table = Gui.find(archive, JTable.class, 0);
		Gui.until("the refreshed state", () -> Gui.edt(() -> table.getRowCount() == 2
				&& "Доставлено".equals(table.getValueAt(1, 4))));
		assertEquals(Arrays.asList("0440000055", "01.12.2026", "Бета", "Одесса", "Доставлено"), Gui.edt(() -> Arrays
				.asList(table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2), table.getValueAt(1, 3),
						table.getValueAt(1, 4))));
		assertEquals(20, dao.getHwbByNumber("0440000055").getCheckpoint());

		// Text field 0 filters by number, and 66 leaves only 0440000066.
		Gui.type(Gui.find(archive, JTextField.class, 0), "66");
		filter(archive, table, 0, "0440000066");
		// Radio button 1 switches to the second text field; Бет matches the first waybill's Бета
		// but not the second's Гамма.
		Gui.press(Gui.find(archive, JRadioButton.class, 1));
		Gui.type(Gui.find(archive, JTextField.class, 1), "Бет");
		filter(archive, table, 0, "0440000055");
		// Radio button 2 filters by date, set to the first waybill's date.
		Gui.press(Gui.find(archive, JRadioButton.class, 2));
		Gui.run(() -> Gui.find(archive, JXDatePicker.class, 0).setDate(first.getHwbDate()));
		filter(archive, table, 0, "0440000055");
		Gui.click(archive, d.BUTTON_REMOVE_FILTER);
		Gui.until("both waybills again", () -> Gui.edt(table::getRowCount) == 2);
	}

	/**
	 * Applies the current filter and waits for exactly one row whose column 0 is the given number.
	 */
	private void filter(Window archive, JTable table, int row, String number) {
		Gui.click(archive, d.BUTTON_APPLY_FILTER);
		Gui.until("only " + number, () -> Gui.edt(() -> table.getRowCount() == 1 && number.equals(table.getValueAt(row, 0))));
	}

	@Test
	public void removeDeliveredDeletesOnlyCheckpointTwenty() throws Exception {
		dao.insertHwb(Samples.hwb("0440000055"));
		dao.insertHwb(Samples.hwb("0440000066"));
		// Only 0440000055 gets checkpoint 20, so removal must leave 0440000066.
		dao.updateHwbState(new String[][] { { "0440000055", "20", "Доставлено" } });
		Gui.menu(frame, d.MENU_REMOVE_DELIVERED);
		// Answering No first must delete nothing; both waybills are still counted after the prompt
		// closes.
		Gui.answer(d.M_ARE_YOU_SURE, Gui.NO);
		Gui.until("the prompt to close", () -> !Gui.showing(d.M_ARE_YOU_SURE));
		assertEquals(2, dao.getUserHwbs().size());
		Gui.menu(frame, d.MENU_REMOVE_DELIVERED);
		Gui.answer(d.M_ARE_YOU_SURE, Gui.YES);
		Gui.until("the delivered one gone", () -> dao.getUserHwbs().size() == 1);
		assertEquals("0440000066", dao.getUserHwbs().get(0).getNumber());
	}
}
