package com.zallalin.OpQ2keyboard;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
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

	/**
	 * Every service started here, even by start() alone, so destroyAll reaches each one.
	 */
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
		// Cleared so a second destroyAll ends nothing twice.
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
		// Runs the focus work posted to the main looper before the service is bound.
		ShadowLooper.idleMainLooper();
		// the window token that the input method manager hands the service's window
		try {
			// setToken isn't public, so it's reached by reflection; an error here stops the test
			// at once.
			Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
			setToken.setAccessible(true);
			setToken.invoke(ime.getWindow(), new Binder());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		startInput();
	}

	/**
	 * Binds the editor again, as the host does when the field gains focus, and asks for the
	 * keyboard: the service's window shows, with its input view attached.
	 */
	public void startInput() {
		// A new connection each time, so startInput can rebind the editor at any point, as the
		// tests do after the symbol dialog closes.
		InputConnection ic = editor.onCreateInputConnection(editorInfo);
		InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
		method.startInput(ic, editorInfo);
		method.showSoftInputWithToken(0, null, null, null);
		ShadowLooper.idleMainLooper();
	}

	/** Presses each key as the input view reports it. */
	public ImeHost type(int... codes) {
		// The key's codes hold just the one code, with no nearby keys.
		for (int code : codes)
			ime.onKey(code, new int[] {code});
		return this;
	}

	public ImeHost type(String keys) {
		for (int i = 0; i < keys.length(); i++)
			type(keys.charAt(i));
		return this;
	}

	/** Taps each key, found by its label, on the input view as a finger does. */
	public ImeHost tap(String... labels) {
		KeyboardView view = ime.getInputView();
		for (String label : labels) {
			KeyboardBase.Key key = null;
			// With two keys of the same label, the last one found is tapped.
			for (Object k : view.getKeyboard().getKeys())
				if (label.equals(String.valueOf(((KeyboardBase.Key) k).label)))
					key = (KeyboardBase.Key) k;
			if (key == null)
				throw new IllegalArgumentException("no key " + label);
			// The middle of the key; key positions don't include the view's padding, so it's
			// added.
			float x = view.getPaddingLeft() + key.x + key.width / 2f, y = view.getPaddingTop() + key.y + key.height / 2f;
			long now = SystemClock.uptimeMillis();
			// Down and up at the same moment make a tap, never a long press.
			view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
			view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
			ShadowLooper.idleMainLooper();
		}
		return this;
	}

	public String text() {
		return editor.getText().toString();
	}
}
