package util;

import static org.junit.Assert.assertEquals;

import db.SQLiteDAO;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The import's rules: which lines it skips and what it counts. */
public class DataFileReaderTest {

	@Test
	public void skipsShortBlankAndRepeatedLinesAndCountsOnlyNewRows() throws Exception {
		File db = new File("reader-test.sqlite");
		db.delete();
		SQLiteDAO dao = new SQLiteDAO(db, true, Res.Const.DB_VERSION);
		File file = new File("reader-test.txt");
		String row = "Альфа|Иван|+38(044)123-4567|ул. Крещатик, 1|01001|Киев|Киевская|Украина";
		Files.write(file.toPath(), Arrays.asList(row, "   ", row, "Бета|Олена|1|2|3|Одесса|Одесская|",
				"Бета|Олена|1|2|3|Одесса|Одесская|Украина|лишнее", "Альфа|Петр|+38(044)765-4321|ул. Крещатик, 1|01001|Киев"
						+ "|Киевская|Украина"), StandardCharsets.UTF_8);
		DataFileReader reader = new DataFileReader(dao);
		assertEquals(2, reader.parse(file));
		assertEquals(0, reader.parse(file));
		assertEquals(2, dao.getCompaniesData("Альфа").size());
		assertEquals(-1, dao.getCompanyId("Бета"));
		assertEquals(1, dao.getAllCountries().length);
		assertEquals(1, dao.getCities().size());
		dao.dispose();
	}
}
