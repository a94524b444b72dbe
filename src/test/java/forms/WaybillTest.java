/*
 * Drives the new-waybill wizard end to end from the shared first-run state. It fills the sender,
 * consignee, service and description screens and answers each prompt and error dialog by its text.
 * It then checks the database, the PDF file and the server's store file. Fields are located by
 * their order among showing components, so the indexes count from the first field of the screen
 * currently shown. Clicks and key events go through invokeLater because they can open modal
 * dialogs, which the test answers afterwards.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import entities.Hwb;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXDatePicker;
import org.junit.Test;

import support.FirstRunDone;
import support.Gui;
import support.Samples;
import support.Server;
import util.Res;

/** A waybill made in the wizard is numbered, shown as a PDF, stored and sent. */
public class WaybillTest extends FirstRunDone {

	/**
	 * Returns the n-th showing text field of the wizard; components of hidden screens are skipped,
	 * so index 0 is the first field of the current screen.
	 */
	private static JTextField field(Window wizard, int n) {
		return Gui.find(wizard, JTextField.class, n);
	}

	/** Fills a party's screen; the city is typed into the city box. */
	private void party(Window wizard, String company, String contact, String phone, String address, String city,
			String index) {
		// Field order on a party screen is 0 company, 1 contact, 2 phone, 3 city, 4 index, and the
		// address is the first text area.
		Gui.type(field(wizard, 0), company);
		Gui.type(field(wizard, 1), contact);
		Gui.type(field(wizard, 2), phone);
		Gui.type(Gui.find(wizard, JTextArea.class, 0), address);
		Gui.type(field(wizard, 3), city);
		Gui.type(field(wizard, 4), index);
	}

	private void next(Window wizard) {
		Gui.click(wizard, d.NEXT);
	}

	/** New HWB, domestic; returns the wizard once the sender's default city is filled in. */
	private Window openDomesticWizard() {
		Gui.click(frame, d.NEW_HWB);
		Gui.answer(d.M_SELECT_SHIPMENT_TYPE, d.LABEL_DOMESTIC);
		Window wizard = Gui.window(d.T_HWB_MASTER);
		// Waits until the wizard has put the first-run default city into the city field before the
		// caller types anything.
		Gui.until("the default city", () -> "Киев".equals(Gui.edt(() -> field(wizard, 3).getText())));
		return wizard;
	}

	@Test
	public void domesticWaybillIsNumberedShownStoredAndSent() throws Exception {
		Window wizard = openDomesticWizard();

		// The contact is left empty and Альфа is not yet in the database, so the first Next asks
		// to create the company and the second reports the empty contact.
		party(wizard, "Альфа", "", "+38(044)123-4567", "ул. Крещатик, 1", "Киев", "01001");
		next(wizard);
		Gui.answer(d.M_CREATE_NEW_COMPANY, Gui.OK);
		next(wizard);
		Gui.answer(String.format(d.E_EMPTY_FIELD, d.CONTACT), Gui.OK);
		Gui.type(field(wizard, 1), "Иван Петров");
		next(wizard);

		Gui.until("the consignee screen", () -> Gui.showing(d.SCREEN_TITLE_CONSIGNEE));
		party(wizard, "Бета", "Олена Коваль", "+38(048)765-4321", "ул. Дерибасовская, 5", "Одесса", "65000");
		next(wizard);
		Gui.answer(d.M_CREATE_NEW_COMPANY, Gui.OK);
		next(wizard);

		Gui.until("the service screen", () -> Gui.showing(d.SCREEN_TITLE_SERVICE));
		next(wizard);
		Gui.until("the description screen", () -> Gui.showing(d.SCREEN_TITLE_DESCRIPTION));
		Gui.type(Gui.find(wizard, JTextArea.class, 0), "Документы");
		Gui.click(wizard, d.CREATE);
		// No places count has been typed yet, so the first Create is refused with the
		// places-format error before 2 is entered.
		Gui.answer(d.E_ILLEGAL_PLACES_FORMAT, Gui.OK);
		Gui.type(field(wizard, 2), "2");
		Gui.click(wizard, d.CREATE);

		// The viewer offers a return to editing; creating again afterwards must update the same
		// waybill, which the later checks for one stored waybill with 3 places confirm.
		Window viewer = Gui.window("Вернуться к редактированию");
		Gui.click(viewer, "Вернуться к редактированию");
		Gui.until("the wizard again", () -> Gui.showing(d.SCREEN_TITLE_DESCRIPTION));
		Gui.type(field(Gui.window(d.T_HWB_MASTER), 2), "3");
		Gui.click(Gui.window(d.T_HWB_MASTER), d.CREATE);
		Gui.click(Gui.window("Закрыть"), "Закрыть");
		// Answering yes starts the next waybill, which opens on the consignee screen with the
		// sender kept.
		Gui.answer(d.M_FILL_ANOTHER_ONE_HWB, Gui.YES);

		Gui.until("the consignee screen of the next waybill", () -> Gui.showing(d.SCREEN_TITLE_CONSIGNEE));
		// Both conditions are needed, because an empty unsent list also holds before the waybill
		// has been stored at all.
		Gui.until("the waybill marked sent", () -> dao.getUnsavedHwbs().isEmpty() && !dao.getUserHwbs().isEmpty());
		List<Hwb> hwbs = dao.getUserHwbs();
		assertEquals(1, hwbs.size());
		Hwb hwb = hwbs.get(0);
		// The first number issued for the region chosen at first run.
		assertEquals("0440000001", hwb.getNumber());
		assertEquals(3, hwb.getPlaces());
		assertEquals("Бета", hwb.getConsignee().getTitle());
		assertEquals("Одесса", hwb.getConsigneeData().getCity());
		// The PDF is named after the waybill's creation time inside the reports folder.
		assertTrue(new File(Res.Const.REPORTS_PATH + hwb.getCreateTime() + ".pdf").exists());
		String stored = new String(Files.readAllBytes(new File(Server.STORE, "hwbs.txt").toPath()), "UTF-8");
		assertTrue(stored.startsWith("0440000001|61|"));
		Window next = Gui.window(d.T_HWB_MASTER);
		// On the next waybill the consignee contact starts empty, while Back shows the sender
		// carried over.
		assertEquals("", Gui.edt(() -> field(next, 1).getText()));
		Gui.click(next, d.BACK);
		Gui.until("the kept sender", () -> "Альфа".equals(Gui.edt(() -> field(next, 0).getText())));
	}

	@Test
	public void internationalWaybillTakesAForeignCityAndPreviousShipments() throws Exception {
		// A stored earlier waybill supplies the companies and previous shipment data to pick from;
		// the wait below for two combo items relies on it.
		dao.insertHwb(Samples.hwb("0440000040"));
		Gui.click(frame, d.NEW_HWB);
		Gui.answer(d.M_SELECT_SHIPMENT_TYPE, d.LABEL_INTERNATIONAL);
		Window wizard = Gui.window(d.T_HWB_MASTER);
		Gui.until("the companies", () -> Gui.edt(() -> Gui.find(wizard, JComboBox.class, 0).getItemCount()) == 2);
		Gui.type(field(wizard, 0), "Альфа");
		JTextField company = field(wizard, 0);
		// Enter is dispatched later on the event thread because its handler opens a modal
		// selection window that would otherwise block the test thread.
		SwingUtilities.invokeLater(() -> company.dispatchEvent(new KeyEvent(company, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
		choosePreviousShipment(String.format(d.T_SELECT_COMPANY_DATA, "Альфа"));
		Gui.until("the chosen contact", () -> "Иван Петров".equals(Gui.edt(() -> field(wizard, 1).getText())));
		assertEquals("+38(044)123-4567", Gui.edt(() -> field(wizard, 2).getText()));
		next(wizard);

		Gui.until("the consignee screen", () -> Gui.showing(d.SCREEN_TITLE_CONSIGNEE));
		Gui.type(field(wizard, 0), "Бета");
		// On the consignee screen the same selection opens through the button whose tooltip names
		// previous shipments.
		Gui.press(Gui.find(wizard, JButton.class, 0, b -> d.TIP_PREVIOUS_SHIPMENTS.equals(b.getToolTipText())));
		choosePreviousShipment(String.format(d.T_SELECT_COMPANY_DATA, "Бета"));
		Gui.until("the chosen contact", () -> "Олена Коваль".equals(Gui.edt(() -> field(wizard, 1).getText())));
		// Replacing the phone and city with foreign ones makes Next ask for a new city, whose
		// region and country are then chosen in that dialog.
		Gui.type(field(wizard, 2), "+48221234567");
		Gui.type(field(wizard, 3), "Гданьск");
		next(wizard);
		Window newCity = Gui.window(d.T_CREATE_NEW_CITY);
		Gui.run(() -> Gui.find(newCity, JComboBox.class, 0).setSelectedItem("Поморское"));
		Gui.run(() -> Gui.find(newCity, JComboBox.class, 1).setSelectedItem("Польша"));
		Gui.click(newCity, d.LABEL_CREATE_CITY);
		next(wizard);
		Gui.until("the service screen", () -> Gui.showing(d.SCREEN_TITLE_SERVICE));
		next(wizard);
		Gui.until("the description screen", () -> Gui.showing(d.SCREEN_TITLE_DESCRIPTION));
		Gui.type(field(wizard, 2), "1");
		Gui.click(wizard, d.CREATE);
		Gui.click(Gui.window("Закрыть"), "Закрыть");
		Gui.answer(d.M_FILL_ANOTHER_ONE_HWB, Gui.NO);

		Gui.until("the waybill at the server", () -> new File(Server.STORE, "hwbs.txt").exists());
		String stored = new String(Files.readAllBytes(new File(Server.STORE, "hwbs.txt").toPath()), "UTF-8");
		// The stored request must carry the encoded consignee country, delivery type 3 and the
		// typed foreign phone in encoded form.
		assertTrue(stored.contains("consignee_country=%D0%9F%D0%BE%D0%BB%D1%8C%D1%88%D0%B0"));
		assertTrue(stored.contains("delievery_type=3"));
		assertTrue(stored.contains("consignee_telephone=%2B48221234567"));
	}

	@Test
	public void failedPdfUnlocksTheMainWindow() throws Exception {
		// Both companies exist beforehand, so neither party screen stops to ask for one to be
		// created.
		dao.insertCompany("Альфа");
		dao.insertCompany("Бета");
		Window wizard = openDomesticWizard();
		party(wizard, "Альфа", "Иван Петров", "+38(044)123-4567", "ул. Крещатик, 1", "Киев", "01001");
		next(wizard);
		Gui.until("the consignee screen", () -> Gui.showing(d.SCREEN_TITLE_CONSIGNEE));
		party(wizard, "Бета", "Олена Коваль", "+38(048)765-4321", "ул. Дерибасовская, 5", "Одесса", "65000");
		next(wizard);
		Gui.until("the service screen", () -> Gui.showing(d.SCREEN_TITLE_SERVICE));
		next(wizard);
		Gui.until("the description screen", () -> Gui.showing(d.SCREEN_TITLE_DESCRIPTION));
		Gui.type(field(wizard, 2), "1");
		// A file where the reports folder belongs, so the PDF cannot be written.
		File reports = new File(Res.Const.REPORTS_PATH);
		// The reports folder is moved aside and put back in finally, whatever the outcome, so
		// later tests can write PDFs again.
		File kept = new File("reports.kept");
		reports.renameTo(kept);
		try {
			reports.createNewFile();
			Gui.click(wizard, d.CREATE);
			Gui.answer(d.E_REPORT_CREATION_FAIL, Gui.OK);
			// After the error the main window's first button must become enabled again, and no
			// progress bar may remain.
			Gui.until("the main window unlocked", () -> Gui.edt(() -> Gui.find(frame, JButton.class, 0).isEnabled()));
			assertFalse(Gui.shows(frame, JProgressBar.class));
		} finally {
			reports.delete();
			kept.renameTo(reports);
		}
	}

	/**
	 * Selects the first row of the previous-shipments table in the titled window and fires its
	 * enter action later, because that action closes the modal window. The parent check requires
	 * the table to sit inside a scroll viewport.
	 */
	private void choosePreviousShipment(String title) {
		Window rows = Gui.window(title);
		JTable table = Gui.find(rows, JTable.class, 0);
		assertTrue(Gui.edt(() -> table.getParent() instanceof JViewport));
		Gui.run(() -> table.setRowSelectionInterval(0, 0));
		SwingUtilities.invokeLater(() -> table.getActionMap().get("enter").actionPerformed(null));
	}

	@Test
	public void withoutARegionCodeNoWizardOpens() throws Exception {
		// With no server reachable and the retry declined, the program has no region codes, so New
		// HWB must show the missing-code message instead of the wizard.
		Gui.reset();
		Server.pointAtFreePort();
		MenuFrame started = Gui.start();
		Gui.answer(d.E_GET_REGION_CODES_FAILED, Gui.NO);
		Gui.click(started, d.NEW_HWB);
		Gui.answer(d.M_NO_ZIP_CODE, Gui.OK);
		assertFalse(Gui.showing(d.T_HWB_MASTER));
	}

	@Test
	public void wizardChecksRefuseEachBadInput() throws Exception {
		Window wizard = openDomesticWizard();
		// An incomplete phone is refused with the same empty-field message as a missing one; each
		// refusal is checked in turn after the previous field is corrected.
		party(wizard, "Альфа", "Иван", "+38(044)12", "ул. Крещатик, 1", "Киев", "");
		next(wizard);
		Gui.answer(d.M_CREATE_NEW_COMPANY, Gui.OK);
		refused(wizard, String.format(d.E_EMPTY_FIELD, d.PHONE));
		Gui.type(field(wizard, 2), "+38(044)123-4567");
		refused(wizard, String.format(d.E_EMPTY_FIELD, d.INDEX));
		Gui.type(field(wizard, 4), "01001");
		next(wizard);

		Gui.until("the consignee screen", () -> Gui.showing(d.SCREEN_TITLE_CONSIGNEE));
		// An empty company and an empty address on the consignee screen are refused in that order.
		party(wizard, "", "Олена", "+38(048)765-4321", "", "Одесса", "65000");
		refused(wizard, String.format(d.E_EMPTY_FIELD, d.COMPANY));
		Gui.type(field(wizard, 0), "Альфа");
		refused(wizard, String.format(d.E_EMPTY_FIELD, d.ADDRESS));
		Gui.type(Gui.find(wizard, JTextArea.class, 0), "ул. Дерибасовская, 5");
		next(wizard);
		Gui.until("the service screen", () -> Gui.showing(d.SCREEN_TITLE_SERVICE));
		next(wizard);

		Gui.until("the description screen", () -> Gui.showing(d.SCREEN_TITLE_DESCRIPTION));
		Gui.type(field(wizard, 2), "1");
		// A comma as the decimal separator is refused and a dot is accepted.
		Gui.type(field(wizard, 3), "1,5");
		create(wizard, d.E_ILLEGAL_WEIGHT_FORMAT);
		Gui.type(field(wizard, 3), "1.5");
		Gui.click(wizard, d.DESC_DOCUMENTS_ONLY);
		Gui.type(field(wizard, 0), "сто");
		create(wizard, d.M_ILLEGAL_FLOAT_FORMAT);
		Gui.type(field(wizard, 0), "100");
		// A date one day ahead is refused as too late and a cleared date as empty; with today's
		// date the waybill is created and the viewer opens.
		Gui.run(() -> Gui.find(wizard, JXDatePicker.class, 0).setDate(new Date(System.currentTimeMillis() + 86400000L)));
		create(wizard, d.E_DATE_TOO_LARGE);
		Gui.run(() -> Gui.find(wizard, JXDatePicker.class, 0).setDate(null));
		create(wizard, String.format(d.E_EMPTY_FIELD, d.DESC_DATE));
		Gui.run(() -> Gui.find(wizard, JXDatePicker.class, 0).setDate(new Date()));
		Gui.click(wizard, d.CREATE);
		Gui.window("Закрыть");
	}

	/**
	 * Waits for the message to close so the next lookup by text cannot find and click the same
	 * stale dialog.
	 */
	private void refused(Window wizard, String message) {
		next(wizard);
		Gui.answer(message, Gui.OK);
		Gui.until("the message to close", () -> !Gui.showing(message));
	}

	/**
	 * Works like refused, but the error comes from Create on the description screen.
	 */
	private void create(Window wizard, String message) {
		Gui.click(wizard, d.CREATE);
		Gui.answer(message, Gui.OK);
		Gui.until("the message to close", () -> !Gui.showing(message));
	}
}
