package com.zallalin.OpQ2keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

/**
 * The keyboard model, loaded from a layout XML in res/xml by the host's Keyboard, which parses
 * its rows, keys, multi-tap codes and popup characters.
 */
public class KeyboardBase extends Keyboard {

	public KeyboardBase(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	/**
	 * Every key of this keyboard is a KeyboardBase.Key, made by createKeyFromXml.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	@Override
	public List getKeys() {
		// Every element is a KeyboardBase.Key, since createKeyFromXml below makes every key;
		// callers cast to it.
		return super.getKeys();
	}

	@Override
	protected Keyboard.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		// The host Keyboard calls this for each key of the layout XML.
		return new Key(res, parent, x, y, parser);
	}

	public static class Key extends Keyboard.Key {
		public Key(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
			super(res, parent, x, y, parser);
		}

		public int getPrimaryCode() {
			// The first of the key's codes; a multi-tap key's other codes follow it.
			return codes[0];
		}

		/**
		 * The key's state in the scheme of com.zallalin.OpQ2keyboard.Keyboard, which theme key
		 * backgrounds are built on.
		 */
		@Override
		public int[] getCurrentDrawableState() {
			// Sticky is tested before modifier, so a sticky modifier key takes the checkable
			// states.
			if (sticky) {
				if (on)
					return pressed ? com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_PRESSED_ON
							: com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_NORMAL_ON;
				return pressed ? com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_PRESSED_OFF
						: com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_NORMAL_OFF;
			}
			if (modifier)
				return pressed ? com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_FUNC_PRESSED
						: com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_FUNC_NORMAL;
			return pressed ? com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_PRESSED
					: com.zallalin.OpQ2keyboard.Keyboard.KEY_STATE_NORMAL;
		}
	}
}
