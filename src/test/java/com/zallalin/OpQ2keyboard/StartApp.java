/*
 * Runs the app's start as one test that prints rather than asserts. It starts a VersionServer
 * answering version "1" through startAsProxy and prints the setup wizard's three buttons, marking
 * disabled ones as done. It then starts the keyboard and prints its key delay, layout and key
 * labels, followed by the editor text after typing "hi".
 */
package com.zallalin.OpQ2keyboard;

import android.widget.Button;

import com.zallalin.OpQ2keyboard.Tutorials.KeyboardSetupDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.VersionServer;

/**
 * The app's start in its host: `mvn -B -q test -Dtest=StartApp` prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private VersionServer updateServer;

	@After
	public void tearDown() {
		ImeHost.destroyAll();
		updateServer.stop();
		// The proxy properties are JVM-wide, so they are cleared for tests that run later in the
		// same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void start() throws Exception {
		// the update server's stand-in on 127.0.0.1, answering this app's own version
		updateServer = new VersionServer(0, "1").startAsProxy();
		KeyboardSetupDialog wizard = Robolectric.setupActivity(KeyboardSetupDialog.class);
		for (int id : new int[] {R.id.button1, R.id.button2, R.id.button3}) {
			Button step = wizard.findViewById(id);
			System.out.println("launcher: " + step.getText() + (step.isEnabled() ? "" : " (done)"));
		}
		ImeHost host = new ImeHost(0);
		StringBuilder keys = new StringBuilder();
		for (Object key : host.ime.getInputView().getKeyboard().getKeys())
			keys.append(((KeyboardBase.Key) key).label).append(' ');
		System.out.println("LatinIME started, key delay " + LatinIME.sKeyboardSettings.pref_key_Delay
				+ " ms; input view " + host.ime.getLayoutCode() + ": " + keys);
		host.type("hi");
		System.out.println("typed h, i: the editor holds \"" + host.text() + "\"");
	}
}
