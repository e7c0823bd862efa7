package com.zallalin.OpQ2keyboard;

import android.app.Activity;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for LatinIME: creates the service and binds an EditText editor to it as
 * Android's input method manager would.
 */
public class ImeHost {
	public final LatinIME ime;
	public final EditText editor;
	public final EditorInfo editorInfo = new EditorInfo();

	private static final List<LatinIME> sStarted = new ArrayList<>();

	/** Starts LatinIME as the host does; destroyAll ends it, and its Wi-Fi keyboard server. */
	public static LatinIME start() {
		LatinIME ime = Robolectric.setupService(LatinIME.class);
		sStarted.add(ime);
		return ime;
	}

	public static void destroyAll() {
		for (LatinIME ime : sStarted)
			ime.onDestroy();
		sStarted.clear();
	}

	public ImeHost(int imeOptions) {
		ime = start();
		Activity activity = Robolectric.setupActivity(Activity.class);
		editor = new EditText(activity);
		activity.setContentView(editor);
		// a field with an action is a single line, as a multi-line field hides its Enter action
		if (imeOptions != 0)
			editor.setInputType(InputType.TYPE_CLASS_TEXT);
		editor.setImeOptions(imeOptions);
		editor.requestFocus();
		// the editor's window has focus, as on a device, so key events sent to it are delivered
		activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
		ShadowLooper.idleMainLooper();
		ime.setInputView(ime.onCreateInputView());
		startInput();
	}

	/** Binds the editor again, as the host does when the field gains focus. */
	public void startInput() {
		InputConnection ic = editor.onCreateInputConnection(editorInfo);
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, editorInfo);
		ime.onStartInputView(editorInfo, false);
	}

	/** Presses each key as the input view reports it. */
	public ImeHost type(int... codes) {
		for (int code : codes)
			ime.onKey(code, new int[] {code});
		return this;
	}

	public ImeHost type(String keys) {
		for (int i = 0; i < keys.length(); i++)
			type(keys.charAt(i));
		return this;
	}

	public String text() {
		return editor.getText().toString();
	}
}
