package com.zallalin.OpQ2keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input view: the host's KeyboardView draws the keys, their previews and multi-tap.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public KeyboardBase getKeyboard() {
		return (KeyboardBase) super.getKeyboard();
	}
}
