/*
 * Checks that a waybill whose upload fails is kept in the database as unsent and is uploaded once
 * after a restart. The first program instance creates it while the server is stopped and declines
 * the retry. A second instance starts after the server is back on the same port and is told to
 * resend it.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import db.SQLiteDAO;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import support.Gui;
import support.Samples;
import support.Server;
import util.Dictionary;
import util.Res;

/** A waybill the server never confirmed is offered again at the next start and sent. */
public class ResendTest {

	@After
	public void tearDown() {
		Server.stop();
	}

	@Test
	public void unsentWaybillIsSentAtTheNextStart() throws Exception {
		MenuFrame frame = Gui.firstRun();
		Dictionary d = Dictionary.get();
		SQLiteDAO dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
		Gui.click(frame, d.NEW_HWB);
		Gui.answer(d.M_SELECT_SHIPMENT_TYPE, d.LABEL_DOMESTIC);
		Gui.window(d.T_HWB_MASTER);
		Gui.run(() -> frame.onHwbDataReady(Samples.hwb(null)));
		Gui.window("Закрыть");
		// The port is kept so the restarted server listens where the program still sends its
		// requests.
		int port = Server.port();
		Server.stop();
		Gui.click(Gui.window("Закрыть"), "Закрыть");
		Gui.answer(d.M_SENT_HWB_TO_SERVER_ERROR, Gui.NO);
		Gui.answer(d.M_FILL_ANOTHER_ONE_HWB, Gui.NO);
		Gui.until("the stored waybill", () -> dao.getUnsavedHwbs().size() == 1);

		Gui.run(frame::dispose);
		Server.start(port);
		Gui.start();
		Gui.answer(d.M_RESEND_HWB_INFO, Gui.YES);
		Gui.until("the waybill marked sent", () -> dao.getUnsavedHwbs().isEmpty());
		dao.dispose();
		String stored = new String(Files.readAllBytes(new File(Server.STORE, "hwbs.txt").toPath()), "UTF-8");
		assertTrue(stored.startsWith("0440000001|"));
		// Exactly one stored line shows that the resend did not upload the waybill twice.
		assertEquals(1, stored.trim().split("\n").length);
	}
}
