package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the editor measures the character that forward delete removes
public class RemoteKeyboardTest {

	@After
	public void tearDown() {
		ImeHost.destroyAll();
	}

	private static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
		try (InputStream in = connection.getInputStream()) {
			String page = IOUtils.toString(in, "UTF-8");
			ShadowLooper.idleMainLooper();
			return page;
		}
	}

	/** Opens the page, as a browser does; gives the code that the phone shows for it. */
	private static String pair() throws Exception {
		assertTrue(get("/").contains("/down?key="));
		// Only the toast's digits are kept, so its wording may change as long as the pin is its
		// only number.
		return ShadowToast.getTextOfLatestToast().replaceAll("[^0-9]", "");
	}

	private static ImeHost host(String hardLayout) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// The host reads these values when it starts, so they must be committed before it is
		// built.
		prefs.edit().putString("selected_languages_portrait", "en")
				.putString("pref_hardware_keyboard_layout", hardLayout).commit();
		return new ImeHost(0);
	}

	@Test
	public void pageAndKeysReachTheEditor() throws Exception {
		ImeHost h = host("HANGUL");
		String pin = "&pin=" + pair();
		get("/down?key=82" + pin);
		get("/up?key=82" + pin);
		get("/down?key=75" + pin);
		get("/up?key=75" + pin);
		assertEquals("가", h.text());
		get("/down?key=32" + pin);
		get("/paste?text=" + URLEncoder.encode("한국어", "UTF-8") + pin);
		assertEquals("가 한국어", h.text());
		get("/down?key=71" + pin);
		get("/down?key=75" + pin);
		get("/down?key=83" + pin);
		get("/paste?text=123" + pin);
		// The syllable composed by the three key-downs stays ahead of the pasted digits.
		assertEquals("가 한국어한123", h.text());
	}

	@Test
	public void deleteAndNumpadKeys() throws Exception {
		ImeHost h = host("QWERTY");
		String pin = "&pin=" + pair();
		get("/down?key=96" + pin);
		get("/down?key=110" + pin);
		get("/down?key=16" + pin);
		get("/down?key=65" + pin);
		get("/up?key=16" + pin);
		get("/down?key=65" + pin);
		// Holding 16 makes 65 type "A" until 16 goes up, after which 65 types "a".
		assertEquals("0.Aa", h.text());
		// With the cursor after "0", key 46 removes the character after it, the "."; the unknown
		// code 999 then types nothing.
		h.editor.setSelection(1);
		get("/down?key=46" + pin);
		get("/up?key=46" + pin);
		assertEquals("0Aa", h.text());
		get("/down?key=999" + pin);
		assertEquals("0Aa", h.text());
	}

	@Test
	public void unpairedAndMalformedRequestsTypeNothing() throws Exception {
		ImeHost h = host("QWERTY");
		// Requests without a pin, or with one extra digit, type nothing; a non-numeric key is
		// ignored, and the session still accepts the next valid key.
		String pin = pair();
		get("/down?key=65");
		get("/down?key=65&pin=" + pin + "0");
		assertEquals("", h.text());
		get("/down?key=a&pin=" + pin);
		get("/up?key=a&pin=" + pin);
		get("/down?key=65&pin=" + pin);
		assertEquals("a", h.text());

		// no field is bound
		ImeHost.destroyAll();
		// The paste must still be answered with a success status, because getInputStream throws on
		// an error response.
		ImeHost.start();
		get("/paste?text=a&pin=" + pair());
	}
}
