package com.zallalin.OpQ2keyboard;

/**
 * The drawable states a key takes, which theme key backgrounds are built on: normal keys are
 * enabled, modifier keys single, and sticky keys checkable, checked while on.
 */
public class Keyboard {
	/**
	 * getCurrentDrawableState returns these arrays themselves, not copies.
	 */
	public static final int[] KEY_STATE_NORMAL = { android.R.attr.state_enabled };

	public static final int[] KEY_STATE_PRESSED = { android.R.attr.state_enabled, android.R.attr.state_pressed };

	/**
	 * The ON and OFF sets both carry state_checkable; only ON adds state_checked.
	 */
	public static final int[] KEY_STATE_NORMAL_ON = { android.R.attr.state_enabled, android.R.attr.state_checkable,
			android.R.attr.state_checked };

	public static final int[] KEY_STATE_PRESSED_ON = { android.R.attr.state_enabled, android.R.attr.state_checkable,
			android.R.attr.state_checked, android.R.attr.state_pressed };

	public static final int[] KEY_STATE_NORMAL_OFF = { android.R.attr.state_enabled, android.R.attr.state_checkable };

	public static final int[] KEY_STATE_PRESSED_OFF = { android.R.attr.state_enabled, android.R.attr.state_checkable,
			android.R.attr.state_pressed };

	/**
	 * Modifier keys carry state_single and not state_enabled, so a background item that asks for
	 * state_enabled does not match them.
	 */
	public static final int[] KEY_STATE_FUNC_NORMAL = { android.R.attr.state_single };

	public static final int[] KEY_STATE_FUNC_PRESSED = { android.R.attr.state_single, android.R.attr.state_pressed };
}
