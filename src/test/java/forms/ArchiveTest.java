package forms;

import static org.junit.Assert.assertEquals;

import db.SQLiteDAO;

import java.awt.Window;
import java.io.File;

import javax.swing.JTable;

import org.icepdf.core.pobjects.Document;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import support.Samples;
import util.Res;

/** Jobs 4 and 5: the archive of stored waybills. */
public class ArchiveTest extends FirstRunDone {

	private SQLiteDAO dao;

	@Before
	public void openDatabase() throws Exception {
		dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, 1);
	}

	@After
	public void closeDatabase() {
		dao.dispose();
	}

	@Test
	public void printHwbShowsTheSelectedWaybillsPdfAgain() throws Exception {
		dao.insertHwb(Samples.hwb("0440000055"));
		dao.insertHwb(Samples.hwb("0440000066"));
		Gui.click(frame, d.HWB_ARCHIVE);
		Window archive = Gui.window(d.BUTTON_PRINT_HWB);
		JTable table = Gui.find(archive, JTable.class, 0);
		Gui.until("the two waybills", () -> Gui.edt(table::getRowCount) == 2);
		Gui.click(archive, d.BUTTON_PRINT_HWB);
		Gui.answer(d.M_SELECT_HWB_TO_PRINT, Gui.OK);

		int row = Gui.edt(() -> "0440000066".equals(table.getValueAt(0, 0)) ? 0 : 1);
		Gui.run(() -> table.setRowSelectionInterval(row, row));
		Gui.click(archive, d.BUTTON_PRINT_HWB);
		Gui.window("Печать");
		String pdf = Res.Const.REPORTS_PATH + dao.getHwbByNumber("0440000066").getCreateTime() + ".pdf";
		Document document = new Document();
		document.setFile(pdf);
		String text = document.getPageText(0).toString().replaceAll("\\s", "");
		document.dispose();
		assertEquals(true, text.contains("0440000066") && text.contains("Бета") && !text.contains("0440000055"));
	}
}
