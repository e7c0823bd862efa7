package com.zallalin.OpQ2keyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: `mvn -B -q test -Dtest=StartApp` prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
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
