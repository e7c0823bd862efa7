package com.zallalin.OpQ2keyboard.CustomPreference;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zallalin.OpQ2keyboard.R;

/**
 * Stores a hardware key code instead of typed text: the field takes no soft input, and each key
 * press writes its code.
 */
public class KeyCodeEditTextPreference extends EditTextPreferenceWithHelpDialog {

	Resources mRes;

	public KeyCodeEditTextPreference(Context context) {
		super(context);
		mRes = context.getResources();
		// Must run after the super constructor, since getEditText needs the dialog's EditText to
		// exist.
		setKey();
	}

	public KeyCodeEditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRes = context.getResources();
		setKey();
	}

	public KeyCodeEditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mRes = context.getResources();
		setKey();
	}

	public void setKey() {
		getEditText().setInputType(InputType.TYPE_NULL);
		getEditText().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Each press sends a down and an up event; only the down one counts.
				if (event.getAction() != KeyEvent.ACTION_DOWN)
					return true;

				// Reserved keys are rejected, Back clears the value,
				// any other key stores its key code
				switch (event.getKeyCode()) {

				case KeyEvent.KEYCODE_VOLUME_UP: // Volume up
				case KeyEvent.KEYCODE_VOLUME_DOWN: // Volume down
				case KeyEvent.KEYCODE_DPAD_UP: // Up
				case KeyEvent.KEYCODE_DPAD_DOWN: // Down
				case KeyEvent.KEYCODE_DPAD_LEFT: // Left
				case KeyEvent.KEYCODE_DPAD_RIGHT: // Right
				case KeyEvent.KEYCODE_DPAD_CENTER: // OK
				case KeyEvent.KEYCODE_HOME: // HOME
				case KeyEvent.KEYCODE_MENU: // MENU
				case KeyEvent.KEYCODE_SEARCH: // SEARCH
					String toastMessage = mRes.getString(R.string.keycode_edittext_preference_toast_message);
					Toast.makeText(getContext(), toastMessage, Toast.LENGTH_SHORT).show();
					break;
				case KeyEvent.KEYCODE_BACK: // BACK
					// Back stores "-1", which counts as a cleared value; it also means Back does
					// not close the dialog, since the listener consumes it.
					getEditText().setText("-1");
					break;
				default:
					getEditText().setText(keyCode + ""); // Otherwise put
															// the key code
															// in the field
				}

				// Always consumed, so no key, reserved ones included, reaches the EditText or the
				// dialog.
				return true;
			}
		});
	}

	@Override
	public void setText(String text) {
		super.setText(text);

		// The superclass already sets the summary for non-empty text; here the summary is set even
		// for empty text, after the superclass rejected it with a toast.
		this.setSummary(text);
	}

}
