/*
 * Exercises each server request of InterCityPostAPI against a local HTTP server in three cases:
 * successful answers, an unreachable port, and a server that answers every request with status
 * 500. Every test starts from a fresh database file. Callbacks are queued by a recording listener,
 * so the test waits for each in turn with a timeout. Success is checked in the callback arguments
 * and in what the database and the server's store file then hold.
 */
package newtwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import db.SQLiteDAO;

import entities.Hwb;

import forms.APIListener;
import forms.HwbTableUIListener;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import support.Samples;
import support.Server;
import util.Res;

/** The requests to the server, against its stand-in on a free loopback port. */
public class InterCityPostAPITest {

	/** Records each callback as its name followed by its arguments. */
	private static class Calls implements APIListener, HwbTableUIListener {
		/**
		 * The blocking queue lets the test wait for callbacks from any thread, in the order they
		 * arrive.
		 */
		final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<Object[]>();

		Object[] next() throws InterruptedException {
			// Waits at most 20 seconds; a null from poll means no callback came and fails the
			// test.
			Object[] call = calls.poll(20, TimeUnit.SECONDS);
			assertTrue("no callback", call != null);
			return call;
		}

		public void onListCitiesReceived(boolean domestic) {
			calls.add(new Object[] { "cities", domestic });
		}

		public void onHwbNumberReceived(String hwbNumber) {
			calls.add(new Object[] { "number", hwbNumber });
		}

		public void onRegionCodesReceived(String[][] codes) {
			calls.add(new Object[] { "codes", codes });
		}

		public void onHwbCreated(boolean isCreated, String hwbNumber) {
			calls.add(new Object[] { "created", isCreated, hwbNumber });
		}

		public void onHwbCreationFailed(String error) {
			calls.add(new Object[] { "failed", error });
		}

		public void onHwbDataLoadingFinished(String[][] data) {
			calls.add(new Object[] { "states", data });
		}
	}

	private final Calls calls = new Calls();
	private final File db = new File(Res.Const.DB_FILE);
	private SQLiteDAO dao;

	@Before
	public void setUp() throws Exception {
		// Deleting the file first means each test starts with an empty database.
		db.delete();
		dao = new SQLiteDAO(db, true, Res.Const.DB_VERSION);
	}

	@After
	public void tearDown() {
		dao.dispose();
		Server.stop();
	}

	private InterCityPostAPI api() throws Exception {
		// The same recorder receives both the request callbacks and the table's state updates.
		InterCityPostAPI api = new InterCityPostAPI(calls, db);
		api.setHwbTableUI(calls);
		return api;
	}

	@Test
	public void eachRequestIsAnsweredAndStored() throws Exception {
		Server.start();
		InterCityPostAPI api = api();
		api.getRegionCodes();
		Object[] call = calls.next();
		assertEquals("codes", call[0]);
		assertArrayEquals(new String[] { "Киевская", "044" }, ((String[][]) call[1])[1]);
		// The received region codes are also written to the database, five rows here.
		assertEquals(5, dao.getRegionCodes().length);

		api.getCitiesData();
		assertArrayEquals(new Object[] { "cities", true }, calls.next());
		assertEquals("032", dao.getHwbCodeForCity("Львов"));
		assertEquals(Arrays.asList("Краков", "Малопольское", "Польша"), dao.getCountryCities("Польша").get(1));

		api.getHwbNumber("044");
		String first = (String) calls.next()[1];
		api.getHwbNumber("044");
		String second = (String) calls.next()[1];
		assertTrue(first.startsWith("044"));
		// Two requests for the same region must return distinct numbers.
		assertNotEquals(first, second);

		Hwb hwb = Samples.hwb(first);
		dao.insertHwb(hwb);
		api.createHwb(hwb);
		assertArrayEquals(new Object[] { "created", true, first }, calls.next());
		File store = new File(Server.STORE, "hwbs.txt");
		String stored = new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
		assertTrue(stored.contains("sender_name=%D0%90%D0%BB%D1%8C%D1%84%D0%B0"));

		// Rewrites the second and third fields of the stored line to checkpoint 20 and a new
		// status, as if the server had moved the waybill on.
		Files.write(store.toPath(), stored.replaceFirst("\\|61\\|[^|]*\\|", "|20|Доставлено|")
				.getBytes(StandardCharsets.UTF_8));
		api.refreshHwbState(Arrays.asList(first, second));
		call = calls.next();
		assertEquals("states", call[0]);
		// Only the number the server holds comes back; the second number was never created, so it
		// yields no row.
		assertArrayEquals(new String[][] { { first, "20", "Доставлено" } }, (String[][]) call[1]);
		// The refreshed state is saved to the waybill in the database.
		assertEquals(20, dao.getHwbByNumber(first).getCheckpoint());
		assertEquals("Доставлено", dao.getHwbByNumber(first).getStatus());
	}

	@Test
	public void unreachableServerAnswersEachRequestWithNoResult() throws Exception {
		Server.pointAtFreePort();
		InterCityPostAPI api = api();
		api.getRegionCodes();
		assertArrayEquals(new Object[] { "codes", null }, calls.next());
		api.getCitiesData();
		assertArrayEquals(new Object[] { "cities", false }, calls.next());
		api.getHwbNumber("044");
		assertArrayEquals(new Object[] { "number", null }, calls.next());
		api.createHwb(Samples.hwb("0440000009"));
		// A failed upload reports the waybill's number in place of an error text.
		assertArrayEquals(new Object[] { "failed", "0440000009" }, calls.next());
		api.refreshHwbState(Arrays.asList("0440000009"));
		Object[] call = calls.next();
		assertEquals("states", call[0]);
		assertNull(call[1]);
	}

	@Test
	public void serverErrorIsNeitherANumberNorALoadedCatalog() throws Exception {
		// Port 0 lets the system choose a free port, and the handler answers every path with
		// status 500.
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			byte[] body = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(500, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		failing.start();
		// The parcel.server property points the API at this failing server.
		System.setProperty("parcel.server", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
		try {
			InterCityPostAPI api = api();
			api.getHwbNumber("044");
			assertArrayEquals(new Object[] { "number", null }, calls.next());
			api.getCitiesData();
			assertArrayEquals(new Object[] { "cities", false }, calls.next());
		} finally {
			failing.stop(0);
		}
	}
}
