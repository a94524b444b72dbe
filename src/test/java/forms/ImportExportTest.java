/*
 * Imports a pipe-separated customer file through the menu's file chooser and exports the stored
 * customers to a dated backup that can be read back. Each line is
 * company|contact|phone|address|index|city|region|country. The import test mixes a duplicate, an
 * empty line, a line without the country and a foreign row, and expects two stored. The export
 * test parses the backup into a fresh database and compares the rows.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import db.SQLiteDAO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import support.Samples;
import util.DataFileReader;
import util.Res;

/** Customers imported from a file and exported to one. */
public class ImportExportTest extends FirstRunDone {

	private static final String GOOD = "Дельта|Мария Шевченко|+38(032)111-2233|пл. Рынок, 1|79000|Львов|Львовская|"
			+ Res.Const.DOMESTIC_COUNTRY;
	/**
	 * A city abroad, stored with its country Польша.
	 */
	private static final String FOREIGN = "Зета|Jan Kowalski|+48221234567|Marszałkowska 1|00-001|Гданьск|Поморское|Польша";

	private void importFile(File file) {
		Gui.menu(frame, d.MENU_IMPORT);
		JFileChooser chooser = Gui.find(Gui.window("Ok"), JFileChooser.class, 0);
		// Selection and approval are posted with invokeLater so this thread does not block on the
		// chooser.
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	public void importStoresNewRowsAndCountsThem() throws Exception {
		File file = new File("customers.txt");
		// GOOD appears twice and counts once; the empty line and the Омега line, with seven
		// fields, are not stored, so the message reports 2.
		Files.write(file.toPath(), Arrays.asList(GOOD, GOOD, "", "Омега|Олег|+38(057)000-1111|ул. Сумская, 2|61000|Харьков|"
				+ "Харьковская", FOREIGN), StandardCharsets.UTF_8);
		importFile(file);
		Gui.answer(String.format(d.M_IMPORT_SUCCESSFULL, 2), Gui.OK);
		// getCompaniesData returns contact, address, phone, city, region, index and country, an
		// order unlike the file's.
		assertEquals(Arrays.asList("Мария Шевченко", "пл. Рынок, 1", "+38(032)111-2233", "Львов", "Львовская", "79000",
				Res.Const.DOMESTIC_COUNTRY), Arrays.asList(dao.getCompaniesData("Дельта").get(0)));
		assertEquals("Польша", dao.getCompaniesData("Зета").get(0)[6]);
		assertEquals(-1, dao.getCompanyId("Омега"));
		Gui.menu(frame, d.MENU_CATALOG_CUSTOMERS);
		JList<?> list = Gui.find(Gui.window(d.MENU_CATALOG_CUSTOMERS), JList.class, 0);
		assertEquals(Arrays.asList("Дельта", "Зета"), Gui.edt(() -> Arrays.asList(list.getModel().getElementAt(0),
				list.getModel().getElementAt(1))));

		// A file that does not exist gives the failure message.
		importFile(new File("no-such-file.txt"));
		Gui.answer(d.M_IMPORT_FAILED, Gui.OK);
	}

	@Test
	public void exportWritesEachContactRowForImportingBack() throws Exception {
		// Earlier backups are deleted first so the wait below finds exactly one.
		for (File old : new File(".").listFiles((dir, name) -> name.startsWith("customers_backup_"))) {
			old.delete();
		}
		dao.insertHwb(Samples.hwb("0440000001"));
		Gui.menu(frame, d.MENU_EXPORT);
		// Name pattern: customers_backup_, six groups of digits separated by underscores, and
		// .dat.
		Gui.until("the backup file", () -> new File(".").listFiles((dir, name) -> name.matches(
				"customers_backup_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d\\.dat")).length == 1);
		File backup = new File(".").listFiles((dir, name) -> name.startsWith("customers_backup_"))[0];
		List<String> lines = Files.readAllLines(backup.toPath(), StandardCharsets.UTF_8);
		assertTrue(lines.contains("Альфа|Иван Петров|+38(044)123-4567|ул. Крещатик, 1|01001|Киев|Киевская|"
				+ Res.Const.DOMESTIC_COUNTRY));
		// Two lines are expected; the loop below compares the first contact row of Альфа and Бета.
		assertEquals(2, lines.size());

		File empty = new File("empty.sqlite");
		empty.delete();
		// The deleted file gives a new, empty database; parse returns the number of rows stored
		// from the backup, 2.
		SQLiteDAO other = new SQLiteDAO(empty, true, Res.Const.DB_VERSION);
		assertEquals(2, new DataFileReader(other).parse(backup));
		for (String company : new String[] { "Альфа", "Бета" }) {
			assertEquals(Arrays.asList(dao.getCompaniesData(company).get(0)),
					Arrays.asList(other.getCompaniesData(company).get(0)));
		}
		other.dispose();
	}
}
