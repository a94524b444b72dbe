package support;

import forms.MenuFrame;

import org.junit.After;
import org.junit.Before;

import util.Dictionary;

/** Tests that start where a user is after the first start: server running, region and city chosen. */
public abstract class FirstRunDone {

	protected MenuFrame frame;
	protected Dictionary d;

	@Before
	public void startProgram() throws Exception {
		frame = Gui.firstRun();
		d = Dictionary.get();
	}

	@After
	public void stopServer() {
		Server.stop();
	}
}
