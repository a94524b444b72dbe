package support;

import db.SQLiteDAO;

import forms.MenuFrame;

import java.io.File;

import org.junit.After;
import org.junit.Before;

import util.Dictionary;
import util.Res;

/** Tests that start where a user is after the first start: server running, region and city chosen. */
public abstract class FirstRunDone {

	protected MenuFrame frame;
	protected Dictionary d;
	/** A connection of the test's own to the program's database. */
	protected SQLiteDAO dao;

	@Before
	public void startProgram() throws Exception {
		frame = Gui.firstRun();
		d = Dictionary.get();
		dao = new SQLiteDAO(new File(Res.Const.DB_FILE), false, Res.Const.DB_VERSION);
	}

	@After
	public void stopServer() {
		dao.dispose();
		Server.stop();
	}
}
