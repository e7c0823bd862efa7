package com.zallalin.OpQ2keyboard;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;

/**
 * Does the host's part for LatinIME: creates the service and binds an EditText editor to it as
 * Android's input method manager would.
 */
public class ImeHost {
	public final LatinIME ime;
	public final EditText editor;
	public final EditorInfo editorInfo = new EditorInfo();

	public ImeHost(int imeOptions) {
		ime = Robolectric.setupService(LatinIME.class);
		Activity activity = Robolectric.setupActivity(Activity.class);
		editor = new EditText(activity);
		activity.setContentView(editor);
		editor.setImeOptions(imeOptions);
		editor.requestFocus();
		startInput();
	}

	/** Binds the editor again, as the host does when the field gains focus. */
	public void startInput() {
		InputConnection ic = editor.onCreateInputConnection(editorInfo);
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, editorInfo);
		ime.onStartInputView(editorInfo, false);
	}

	public String text() {
		return editor.getText().toString();
	}
}
