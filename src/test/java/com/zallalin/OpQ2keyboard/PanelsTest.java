/*
 * Drives the translate panel that LatinIME opens from its translate key, and the search chooser
 * that Enter opens in a search field, through Robolectric dialogs, toasts, the clipboard and
 * started intents. Each test builds an ImeHost with English as the portrait language and text
 * already in the editor. The translation tests reach a local TranslatorServer started for the
 * client. tearDown destroys the services, stops any server and clears the HTTP proxy properties,
 * so that no proxy setting reaches later tests.
 */
package com.zallalin.OpQ2keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.TranslatorServer;

@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	/**
	 * Only the translating tests set this; tearDown stops it when it is set.
	 */
	private TranslatorServer server;

	@After
	public void tearDown() {
		ImeHost.destroyAll();
		if (server != null)
			server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static ImeHost host(int imeOptions, String text) {
		// The language pref is written before the service starts, so the service reads it when it
		// starts.
		prefs().edit().putString("selected_languages_portrait", "en").commit();
		ImeHost h = new ImeHost(imeOptions);
		// onText puts the text into the editor, which gives the panel something to take up.
		h.ime.onText(text);
		return h;
	}

	/** Opens the panel with the translate key; gives the dialog, whose current tab is the translate tab. */
	private static Dialog openPanel(ImeHost h) {
		h.type(LatinIME.KEYCODE_TRANSLATE);
		return ShadowDialog.getLatestDialog();
	}

	/** The current tab's view; Robolectric's TabHost keeps tab contents out of the view tree. */
	private static View tab(Dialog panel) {
		return ((TabHost) panel.findViewById(android.R.id.tabhost)).getCurrentView();
	}

	private static String field(View tab, int id) {
		return ((EditText) tab.findViewById(id)).getText().toString();
	}

	private static void translate(View panel, String from, String to) throws InterruptedException {
		((EditText) panel.findViewById(R.id.editText3)).setText(from);
		((EditText) panel.findViewById(R.id.editText4)).setText(to);
		int toasts = ShadowToast.shownToastCount();
		panel.findViewById(R.id.button1).performClick();
		// Polls up to 200 times, 20 ms apart (about 4 s), until the result field fills or a new
		// toast appears, the two ways a request ends; the caller checks which one happened.
		for (int i = 0; i < 200 && field(panel, R.id.editText2).isEmpty() && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	private static String clipboard() {
		return ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void translateTabTranslatesCopiesAndPutsTheText() throws Exception {
		server = new TranslatorServer().startForClient();
		ImeHost h = host(0, "good morning");
		Dialog dialog = openPanel(h);
		assertTrue(dialog.isShowing());
		View panel = tab(dialog);
		// The panel opens with the editor's text in its source field.
		assertEquals("good morning", field(panel, R.id.editText1));

		translate(panel, "English", "Spanish");
		assertEquals("[es] good morning", field(panel, R.id.editText2));
		// button2 copies the translation to the clipboard.
		panel.findViewById(R.id.button2).performClick();
		assertEquals("[es] good morning", clipboard());

		// button3 replaces the editor's text with the translation, leaves the original text on the
		// clipboard and closes the dialog.
		panel.findViewById(R.id.button3).performClick();
		assertEquals("[es] good morning", h.text());
		assertEquals("good morning", clipboard());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void translateTabRefusesLongTextAndUnknownLanguages() throws Exception {
		server = new TranslatorServer().startForClient();
		StringBuilder longText = new StringBuilder();
		// A 101-character text is refused with a toast, without waiting for a request.
		for (int i = 0; i < 101; i++)
			longText.append('a');
		View panel = tab(openPanel(host(0, longText.toString())));
		panel.findViewById(R.id.button1).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.LatinIME_Translate_too_many_words_toast_message),
				ShadowToast.getTextOfLatestToast());

		ImeHost h = host(0, "hello");
		panel = tab(openPanel(h));
		// An unknown source language gives the error toast instead of a result.
		translate(panel, "Elvish", "Spanish");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.translateview_translate_error_toast_message),
				ShadowToast.getTextOfLatestToast());
		// with no translation, put leaves the field's text
		panel.findViewById(R.id.button3).performClick();
		assertEquals("hello", h.text());
	}

	@Test
	public void dictionaryTabLoadsTheChosenDictionary() {
		// The last dictionary is stored before the panel opens, so tab 1 loads that dictionary as
		// soon as it is shown.
		prefs().edit().putString("pref_last_dictionary", "Wiki").commit();
		Dialog panel = openPanel(host(0, "서울 시"));
		TabHost tabs = panel.findViewById(android.R.id.tabhost);
		tabs.setCurrentTab(1);
		// The WebView is taken as the first child of the panel layout, not found by an id.
		WebView web = (WebView) ((ViewGroup) tabs.getCurrentView().findViewById(R.id.linearLayout_webView_panel)).getChildAt(0);
		// The field's text goes into the URL percent-encoded, with the space written as +.
		assertEquals("https://en.wikipedia.org/wiki/%EC%84%9C%EC%9A%B8+%EC%8B%9C", shadowOf(web).getLastLoadedUrl());
		// Switching to tab 1 stores it as the panel's last tab.
		assertEquals(1, prefs().getInt("pref_translate_parent_view_last_tab", 0));
	}

	@Test
	@Config(qualifiers = "ko")
	public void searchChooserOnAKoreanDevice() {
		ImeHost h = host(EditorInfo.IME_ACTION_SEARCH, "날씨");
		final int[] searched = {0};
		// The listener counts how often the field's own search action runs.
		h.editor.setOnEditorActionListener((v, actionId, event) -> {
			searched[0]++;
			return true;
		});

		// -1: the chooser; its Naver row, with "don't ask again", searches Naver and is stored
		h.type('\n');
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView rows = chooser.findViewById(R.id.listView_SearchProvider_List);
		((CheckBox) chooser.findViewById(R.id.checkBox_DontShowAgain)).setChecked(true);
		// Row 0 with the box ticked closes the chooser, stores TYPE_NAVER and starts a browser
		// intent whose query is the encoded field text.
		rows.getAdapter().getView(0, null, rows).performClick();
		assertFalse(chooser.isShowing());
		assertEquals(SearchSelectView.TYPE_NAVER, prefs().getInt("pref_searchProvider_type", -1));
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://m.search.naver.com/search.naver?query=%EB%82%A0%EC%94%A8", browser.getDataString());

		// 0: Naver straight away
		h.type('\n');
		assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// the Google row without "don't ask again" runs the field's own search and stores nothing
		prefs().edit().putInt("pref_searchProvider_type", -1).commit();
		h.type('\n');
		chooser = ShadowDialog.getLatestDialog();
		rows = chooser.findViewById(R.id.listView_SearchProvider_List);
		// Row 1 runs the listener once and keeps -1 stored, because the box is unticked.
		rows.getAdapter().getView(1, null, rows).performClick();
		assertEquals(1, searched[0]);
		assertEquals(-1, prefs().getInt("pref_searchProvider_type", 0));

		// 1: the field's own search
		prefs().edit().putInt("pref_searchProvider_type", SearchSelectView.TYPE_GOOGLE).commit();
		h.type('\n');
		assertEquals(2, searched[0]);
		// No browser intent is started on this path.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
