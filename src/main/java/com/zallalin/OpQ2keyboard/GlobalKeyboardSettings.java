/*
 * Holds the keyboard's user settings as fields and keeps them in step with SharedPreferences.
 * initPrefs registers one anonymous BooleanPref or StringPref handler per preference key in two
 * maps. Each handler supplies a default, the flags a change to that key raises, and the code that
 * parses the stored value into a field; initPrefs then loads every registered key once. Afterwards
 * sharedPreferenceChanged re-reads a single changed key, applies it and records that key's flags,
 * which callers consume bit by bit with hasFlag or read with unhandledFlags. initPrefs must run
 * first, because the maps are empty until it does and a change to any key would then be ignored.
 */
package com.zallalin.OpQ2keyboard;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Most fields here are written only by the handler set up in initPrefs; their field initializers
 * hold only until initPrefs loads the stored or default value.
 */
public final class GlobalKeyboardSettings {
	/**
	 * Log tag, used by the compact-mode setter when it logs a new value.
	 */
	protected static final String TAG = "HK/Globals";

	/**
	 * Values taken by Pref_SelectedCustomThemeTypeToNum, chosen by the
	 * "pref_selected_custom_theme_type" setter from the stored type string; any string it does not
	 * recognise, including null, maps to THEME_TYPE_DEFAULT.
	 */
	public static final int THEME_TYPE_DEFAULT = 0;
	public static final int THEME_TYPE_OPQ2_KEYBOARD = 1;
	public static final int THEME_TYPE_GO_KEYBOARD = 2;
	public static final int THEME_TYPE_BETTER_KEYBOARD = 3;
	public static final int THEME_TYPE_PHONETHEMESHOP_KEYBOARD = 4;
	public static final int THEME_TYPE_SMART_KEYBOARD = 5;

	/**
	 * Handler for one boolean key: getDefault is the value used when the key is absent, getFlags
	 * is OR-ed into mCurrentFlags when the key changes, and set writes the value into its field.
	 */
	private interface BooleanPref {
		public boolean getDefault();

		public int getFlags();

		public void set(boolean val);
	}

	/**
	 * Same contract for string keys. Numeric settings are also stored as strings and parsed inside
	 * set, so a stored value that does not parse makes Integer.valueOf, Float.valueOf,
	 * Double.valueOf or Long.valueOf throw NumberFormatException out of initPrefs or
	 * sharedPreferenceChanged.
	 */
	private interface StringPref {
		public String getDefault();

		public int getFlags();

		public void set(String val);
	}

	public boolean adjustIconSize;

	public float candidateLabelTextScale;

	/**
	 * Parsed from "pref_chording_alt_key", whose default comes from a resource string that must
	 * therefore hold an integer.
	 */
	public int chordingAltKey = 0;

	public int chordingCtrlKey = 0;

	public boolean compactModeEnabled = false;

	/**
	 * The initializer 1 matches the "pref_extension_mode" default, so the value is the same before
	 * and after initPrefs when nothing is stored.
	 */
	public int extensionMode = 1;

	/**
	 * Matches the "pref_extension_row_height" default "0.70".
	 */
	public float extensionRowHeight = 0.7f;

	protected int extension_key_color;

	protected boolean extension_Number_Keyboard_Hint;

	protected int extensionModeInLandscape;

	public boolean useExtension;

	protected boolean useExtensionInLandscape;

	public int hintMode = 0;

	/**
	 * Not bound to any preference in this class; it captures the JVM default locale when the
	 * object is created.
	 */
	public Locale inputLocale = Locale.getDefault();

	protected boolean inverse_Text_Color_On_Press;

	/**
	 * Boxed, so it is null until initPrefs runs; the default "-1" becomes Integer -1.
	 */
	protected Integer labelTextStyle;

	public String mLongPressEnter;

	public String mLongPressSpace;

	protected String mLongPressSymbol;

	protected boolean onehand_Mode;

	protected boolean onehand_Mode_isLeft;

	/**
	 * Both are null before initPrefs; the defaults give a width factor of 0.75 and a height factor
	 * of 1.
	 */
	protected Double onehand_Downscale_Height;

	protected Double onehand_Downscale_Width;

	protected int pref_Vertical_Gap;

	protected int pref_Horizontal_Gap;

	protected boolean remove_Voice_Key;

	protected boolean remove_Punctuation_Key;

	protected String voiceMode;

	/**
	 * Boxed Float, null before initPrefs; defaults to 1 from "pref_hint_label_text_scale".
	 */
	protected Float hintLabelTextScale;

	protected Float keyLabelTextScale;

	/**
	 * Primitive, unlike the two boxed scales above, so it reads 0.0 rather than null before
	 * initPrefs.
	 */
	protected float previewLabelTextScale;

	protected int custom_Hint_Text_Color;

	protected int custom_Preview_Text_Color;

	protected int custom_Key_Text_Color;

	protected int custom_Alpha;

	public String Pref_SelectedCustomTheme;

	public String Pref_SelectedCustomThemePackage;

	public String Pref_SelectedCustomThemeType;

	/**
	 * Numeric form of Pref_SelectedCustomThemeType, recomputed every time that string is set.
	 */
	public int Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_DEFAULT;

	public int custom_Key_Mod_Text_Color;

	protected float custom_Shadow_radius;

	protected int custom_Shadow_Key_Text_Color;

	public boolean PREF_USE_CUSTOM_THEME;

	public boolean PREF_USE_LABEL2;

	protected boolean use_Custom_Key_Text_Color;

	protected boolean use_Custom_Hint_Text_Color;

	protected boolean use_Custom_Preview_Text_Color;

	protected boolean use_Custom_Recolor_Symbol;

	protected boolean use_Custom_Key_Mod_Text_Color;

	protected boolean use_Custom_Shadow_Key_Text_Color;

	protected boolean use_Custom_Shadow_Radius;

	protected boolean use_Extension_Comma_Popup;

	public boolean pref_isUnderline;

	/**
	 * keyboardHeightPercent, keyboardMode and longpressTimeout are not written by any handler in
	 * this class and keep these initializers here.
	 */
	public float keyboardHeightPercent = 40.0f;

	public int keyboardMode = 0;

	/**
	 * Overwritten in initPrefs from the resource default or the stored
	 * "pref_keyboard_mode_landscape" value.
	 */
	public int keyboardModeLandscape = 2;

	public int keyboardModePortrait = 0;

	public int longpressTimeout = 400;

	/**
	 * Fifteen slots; handler "pref_macroN" writes macro[N-1], so "pref_macro1" fills index 0 and
	 * "pref_macro15" fills index 14.
	 */
	public String[] macro = new String[15];

	/**
	 * Key-to-handler map for boolean preferences. Being a HashMap, it gives no fixed order for the
	 * load loop in initPrefs.
	 */
	private Map<String, BooleanPref> mBoolPrefs = new HashMap<String, BooleanPref>();

	/**
	 * Flags raised by the latest sharedPreferenceChanged call, minus any bits already consumed
	 * through hasFlag.
	 */
	private int mCurrentFlags = 0;

	private Map<String, StringPref> mStringPrefs = new HashMap<String, StringPref>();

	/**
	 * Parsed from "pref_popup_content", whose resource default must hold an integer.
	 */
	public int popupKeyboardFlags = 1;

	/**
	 * Boxed key codes; each defaults to "-1", giving Integer -1.
	 */
	protected Integer Pref_Change_Language_keyCode;

	protected Integer Pref_Special_Char_keyCode;

	protected Integer Pref_HANJA_keyCode;

	protected Integer PREF_SWIPE_THRESHOLD;

	protected boolean PREF_ICS_Fix;

	/**
	 * Key delay in milliseconds; a stored 0 is replaced by 999999 in its setter.
	 */
	public Long pref_key_Delay;

	protected boolean PREF_USE_CUSTOM_LANGUAGE_SWITCHER;

	public int renderMode = 1;

	public int sendSlideKeys = 0;

	public boolean showTouchPos = false;

	/**
	 * Both initializers are replaced in initPrefs by resource-backed defaults or stored values.
	 */
	public String suggestedPunctuation = "!?,.";

	public String symbols = "!?,.";

	protected String custom_Keyboard_Key;

	/**
	 * HashMap.put replaces any handler already registered under the same name, so a second
	 * initPrefs call swaps handlers instead of adding duplicates.
	 */
	private void addBooleanPref(String name, BooleanPref pref) {
		mBoolPrefs.put(name, pref);
	}

	private void addStringPref(String name, StringPref pref) {
		mStringPrefs.put(name, pref);
	}

	/**
	 * Test-and-clear: returns true when any bit of flag is set and clears all bits of flag.
	 * Example: mCurrentFlags 12 (RECREATE_INPUT_VIEW|RESET_KEYBOARDS), hasFlag(8) returns true and
	 * leaves 4; a second hasFlag(8) returns false.
	 */
	public boolean hasFlag(int flag) {
		if ((mCurrentFlags & flag) != 0) {
			mCurrentFlags &= ~flag;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Registers every handler first and only then loads values, so each registered key is read
	 * once. res is final because the anonymous handlers capture it and call it again inside
	 * getDefault each time a changed key is read later. sp is only read here and is not kept.
	 */
	public void initPrefs(SharedPreferences sp, final Resources res) {

		// Handlers in this group raise RECREATE_INPUT_VIEW|RESET_KEYBOARDS (4|8 = 12) when their
		// key changes.
		addBooleanPref("adjust_icon_size", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				adjustIconSize = val;
			}
		});

		addBooleanPref("pref_inverse_text_color_on_press", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				inverse_Text_Color_On_Press = val;
			}
		});

		// The stored string is parsed to an Integer; the default "-1" yields -1.
		addStringPref("pref_label_text_style", new StringPref() {

			public String getDefault() {
				return "-1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				labelTextStyle = Integer.valueOf(val);
			}
		});

		// The colour setting is stored as a decimal string and parsed here, "0" by default.
		addStringPref("pref_extension_key_color", new StringPref() {

			public String getDefault() {
				return "0";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				extension_key_color = Integer.valueOf(val);
			}
		});
		addBooleanPref("pref_extension_number_keyboard_hint", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				extension_Number_Keyboard_Hint = val;
			}
		});

		addBooleanPref("use_extension_comma_popup", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Extension_Comma_Popup = val;
			}
		});

		addBooleanPref("pref_use_custom_key_text_color", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Key_Text_Color = val;
			}
		});

		addBooleanPref("pref_use_custom_key_mod_text_color", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Key_Mod_Text_Color = val;
			}
		});

		addBooleanPref("pref_use_custom_shadow_key_text_color",
				new BooleanPref() {

					public boolean getDefault() {
						return false;
					}

					public int getFlags() {
						return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
								| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
					}

					public void set(boolean val) {
						use_Custom_Shadow_Key_Text_Color = val;
					}
				});

		addBooleanPref("pref_use_custom_shadow_radius", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Shadow_Radius = val;
			}
		});

		addBooleanPref("pref_use_custom_recolor_symbol", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Recolor_Symbol = val;
			}
		});

		addBooleanPref("pref_use_custom_hint_text_color", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Hint_Text_Color = val;
			}
		});

		addBooleanPref("pref_use_custom_preview_text_color",

		new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				use_Custom_Preview_Text_Color = val;
			}
		});

		// The one-hand, gap, removal and extension keys below raise
		// RESET_KEYBOARDS|RESET_MODE_OVERRIDE (8|16 = 24) instead of recreating the input view.
		addBooleanPref("pref_onehand_mode_isleft", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				onehand_Mode_isLeft = val;
			}
		});

		addBooleanPref("pref_onehand_mode", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				onehand_Mode = val;
			}
		});

		// Parsed as Double; "0.75" becomes 0.75.
		addStringPref("pref_onehand_downscale_width", new StringPref() {

			public String getDefault() {
				return "0.75";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				onehand_Downscale_Width = Double.valueOf(val);
			}
		});

		addStringPref("pref_onehand_downscale_height", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				onehand_Downscale_Height = Double.valueOf(val);
			}
		});

		// The default is fetched from resources on each call, so it follows the current resource
		// configuration.
		addStringPref("custom_keyboard_key", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_custom_key);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				custom_Keyboard_Key = val;
			}
		});

		// The default vertical gap is "4", parsed to 4; the horizontal gap below defaults to 0.
		addStringPref("pref_vertical_gap", new StringPref() {

			public String getDefault() {
				return "4";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				pref_Vertical_Gap = Integer.valueOf(val);
			}
		});

		addStringPref("pref_horizontal_gap", new StringPref() {

			public String getDefault() {
				return "0";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				pref_Horizontal_Gap = Integer.valueOf(val);
			}
		});

		addBooleanPref("pref_remove_voice_key", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				remove_Voice_Key = val;
			}
		});

		addBooleanPref("pref_remove_punctuation_key", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				remove_Punctuation_Key = val;
			}
		});

		// The only boolean in this group whose default is true.
		addBooleanPref("pref_use_extension", new BooleanPref() {

			public boolean getDefault() {
				return true;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				useExtension = val;
			}
		});

		addBooleanPref("pref_use_extension_landscape", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(boolean val) {
				useExtensionInLandscape = val;
			}
		});

		addStringPref("pref_extension_mode", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				extensionMode = Integer.valueOf(val);
			}
		});

		addStringPref("pref_extension_mode_landscape", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				extensionModeInLandscape = Integer.valueOf(val);
			}
		});

		// voiceMode is stored as the raw string; its default comes from resources.
		addStringPref("voice_mode", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.voice_mode_main);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				voiceMode = val;
			}
		});

		// Raises only RESET_MODE_OVERRIDE, and its default comes from a boolean resource.
		addBooleanPref("pref_compact_mode_enabled", new BooleanPref() {

			public boolean getDefault() {
				return res.getBoolean(R.bool.default_compact_mode_enabled);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			// Besides storing the value, logs it at info level under TAG.
			public void set(boolean val) {
				compactModeEnabled = val;
				Log.i(TAG, "Setting compactModeEnabled to " + val);
			}
		});

		// The resource default is a string parsed by Integer.valueOf in set, so it must hold a
		// whole number.
		addStringPref("pref_keyboard_mode_portrait", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_keyboard_mode_portrait);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				keyboardModePortrait = Integer.valueOf(val);
			}
		});

		addStringPref("pref_keyboard_mode_landscape", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_keyboard_mode_landscape);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS
						| GlobalKeyboardSettings.FLAG_PREF_RESET_MODE_OVERRIDE;
			}

			public void set(String val) {
				keyboardModeLandscape = Integer.valueOf(val);
			}
		});

		// SlideKeys
		addStringPref("pref_slide_keys_int", new StringPref() {

			public String getDefault() {
				return "0";
			}

			// Flags 0: a change to this key is applied to sendSlideKeys but raises nothing for
			// callers to act on.
			public int getFlags() {
				return 0;
			}

			public void set(String val) {
				sendSlideKeys = Integer.valueOf(val);
			}
		});

		addBooleanPref("pref_touch_pos", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			// Also flags 0, so showTouchPos changes with no reset requested.
			public int getFlags() {
				return 0;
			}

			public void set(boolean val) {
				showTouchPos = val;
			}
		});

		addStringPref("pref_popup_content", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_popup_content);
			}

			public int getFlags() {
				// Raises only RESET_KEYBOARDS, since the parsed integer only affects keyboard
				// building.
				return FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				popupKeyboardFlags = Integer.valueOf(val);
			}
		});

		addStringPref("pref_suggested_punctuation", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.suggested_punctuations);
			}

			public int getFlags() {
				// The only key in this class that raises FLAG_PREF_NEW_PUNC_LIST.
				return FLAG_PREF_NEW_PUNC_LIST;
			}

			public void set(String val) {
				suggestedPunctuation = val;
			}
		});

		addStringPref("delay", new StringPref() {

			public String getDefault() {
				return "1000";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				// Parsed as Long. The check below compares the unboxed value: "0" becomes 999999,
				// while "1000" stays 1000.
				pref_key_Delay = Long.valueOf(val);
				// Delaying for 999999 ms basically means never.
				if (pref_key_Delay == 0)
					pref_key_Delay = 999999l;
			}
		});

		addStringPref("pref_change_language", new StringPref() {

			public String getDefault() {
				// "-1" parses to -1 for each of the three key-code preferences.
				return "-1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_Change_Language_keyCode = Integer.valueOf(val);
			}
		});

		addStringPref("pref_special_char", new StringPref() {

			public String getDefault() {
				return "-1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_Special_Char_keyCode = Integer.valueOf(val);
			}
		});

		addStringPref("pref_hardware_key_hanja", new StringPref() {

			public String getDefault() {
				return "-1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_HANJA_keyCode = Integer.valueOf(val);
			}
		});

		addStringPref("pref_swipe_threshold", new StringPref() {

			public String getDefault() {
				return "300";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			// The only handler method carrying @Override; it behaves like the others. The default
			// "300" becomes 300.
			@Override
			public void set(String val) {
				PREF_SWIPE_THRESHOLD = Integer.valueOf(val);
			}
		});

		addBooleanPref("pref_ics_fix", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				PREF_ICS_Fix = val;
			}
		});

		// The three label-scale keys raise only RECREATE_INPUT_VIEW (4), not a keyboard reset.
		addStringPref("pref_key_label_text_scale", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW;
			}

			public void set(String val) {
				keyLabelTextScale = Float.valueOf(val);
			}

		});

		addStringPref("pref_hint_label_text_scale", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW;
			}

			public void set(String val) {
				hintLabelTextScale = Float.valueOf(val);
			}
		});

		addStringPref("pref_preview_label_text_scale", new StringPref() {

			public String getDefault() {
				return "1";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW;
			}

			public void set(String val) {
				previewLabelTextScale = Float.valueOf(val);
			}
		});

		// Long-press actions are kept as raw keywords ("none", "togglenumberpad", "macro" by
		// default) and are not validated here.
		addStringPref("pref_longpress_space",
				new StringPref() {
					public String getDefault() {
						return "none";
					}

					public int getFlags() {
						return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
								| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
					}

					public void set(String val) {
						mLongPressSpace = val;
					}
				});

		addStringPref("pref_longpress_symbol", new StringPref() {

			public String getDefault() {
				return "togglenumberpad";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				mLongPressSymbol = val;
			}
		});

		addStringPref("pref_longpress_enter", new StringPref() {

			public String getDefault() {
				return "macro";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				mLongPressEnter = val;
			}
		});

		addStringPref("pref_symbol", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_symbols);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				symbols = val;
			}
		});

		addBooleanPref("pref_use_custom_language_switcher", new BooleanPref() {

			public boolean getDefault() {
				return true;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				PREF_USE_CUSTOM_LANGUAGE_SWITCHER = val;
			}
		});

		// Theme pref

		addBooleanPref("pref_use_custom_theme", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				PREF_USE_CUSTOM_THEME = val;
			}
		});

		addBooleanPref("pref_use_label2", new BooleanPref() {

			public boolean getDefault() {
				return false;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(boolean val) {
				PREF_USE_LABEL2 = val;
			}
		});

		// Default null: when the key is absent, SharedPreferences.getString returns the supplied
		// null and the field stays null.
		addStringPref("pref_selected_custom_theme", new StringPref() {

			public String getDefault() {
				return null;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_SelectedCustomTheme = val;
			}
		});

		addStringPref("pref_selected_custom_theme_pkg", new StringPref() {

			public String getDefault() {
				return null;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_SelectedCustomThemePackage = val;
			}
		});

		// The type string is stored raw and also mapped to a THEME_TYPE_* number.
		addStringPref("pref_selected_custom_theme_type", new StringPref() {

			public String getDefault() {
				return null;
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
						| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				Pref_SelectedCustomThemeType = val;

				// TextUtils.equals is null-tolerant and case-sensitive: "GoKeyboard" gives 2,
				// "gokeyboard" falls through to 0, and null also gives 0.
				if (TextUtils.equals(Pref_SelectedCustomThemeType,
						"OpQ2Keyboard"))
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_OPQ2_KEYBOARD;
				else if (TextUtils.equals(Pref_SelectedCustomThemeType,
						"GoKeyboard"))
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_GO_KEYBOARD;
				else if (TextUtils.equals(Pref_SelectedCustomThemeType,
						"BetterKeyboard"))
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_BETTER_KEYBOARD;
				else if (TextUtils.equals(Pref_SelectedCustomThemeType,
						"PhoneThemeShopKeyboard"))
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_PHONETHEMESHOP_KEYBOARD;
				else if (TextUtils.equals(Pref_SelectedCustomThemeType,
						"SmartKeyboard"))
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_SMART_KEYBOARD;
				else
					Pref_SelectedCustomThemeTypeToNum = THEME_TYPE_DEFAULT;
			}
		});

		// Raises only RESET_KEYBOARDS; "0.75" parses to 0.75f.
		addStringPref("pref_candidate_label_text_scale",
				new StringPref() {

					public String getDefault() {
						return "0.75";
					}

					public int getFlags() {
						return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
					}

					public void set(String val) {
						candidateLabelTextScale = Float.valueOf(val);
					}
				});

		// "0.70" parses to 0.7f, the same value as the field initializer.
		addStringPref("pref_extension_row_height", new StringPref() {

			public String getDefault() {
				return "0.70";
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				extensionRowHeight = Float.valueOf(val);
			}
		});

		// Chording modifiers
		addStringPref("pref_chording_ctrl_key", new StringPref() {

			// The resource default is parsed by Integer.valueOf, so it must be numeric.
			public String getDefault() {
				return res.getString(R.string.default_chording_ctrl_key);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				chordingCtrlKey = Integer.valueOf(val);
			}
		});

		addStringPref("pref_chording_alt_key", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.default_chording_alt_key);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				chordingAltKey = Integer.valueOf(val);
			}
		});

		// Macro preference
		addStringPref("pref_macro1", new StringPref() {

			// Fifteen macro handlers follow, each reading its own string resource as default and
			// writing one macro slot; each raises only RESET_KEYBOARDS.
			public String getDefault() {
				return res.getString(R.string.macro1);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[0] = val;
			}
		});

		addStringPref("pref_macro2", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro2);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[1] = val;
			}
		});

		addStringPref("pref_macro3", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro3);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[2] = val;
			}
		});

		addStringPref("pref_macro4", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro4);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[3] = val;
			}
		});

		addStringPref("pref_macro5", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro5);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[4] = val;
			}
		});

		addStringPref("pref_macro6", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro6);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[5] = val;
			}
		});

		addStringPref("pref_macro7", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro7);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[6] = val;
			}
		});

		addStringPref("pref_macro8", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro8);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[7] = val;
			}
		});

		addStringPref("pref_macro9", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro9);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[8] = val;
			}
		});

		addStringPref("pref_macro10", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro10);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[9] = val;
			}
		});

		addStringPref("pref_macro11", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro11);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[10] = val;
			}
		});

		addStringPref("pref_macro12", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro12);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[11] = val;
			}
		});

		addStringPref("pref_macro13", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro13);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[12] = val;
			}
		});

		addStringPref("pref_macro14", new StringPref() {

			public String getDefault() {
				return res.getString(R.string.macro14);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[13] = val;
			}
		});

		addStringPref("pref_macro15", new StringPref() {
			public String getDefault() {
				return res.getString(R.string.macro15);
			}

			public int getFlags() {
				return GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS;
			}

			public void set(String val) {
				macro[14] = val;
			}
		});

		// Loads every boolean key through its handler, using the handler's default when nothing is
		// stored. Iteration order follows the HashMap and is not fixed; no setter reads another
		// preference's field, so order does not change the result. mCurrentFlags is not touched by
		// loading.
		for (String pref : mBoolPrefs.keySet()) {
			BooleanPref setter = mBoolPrefs.get(pref);
			// getBoolean throws ClassCastException if the key holds a non-boolean value.
			setter.set(sp.getBoolean(pref, setter.getDefault()));
		}

		// Loads every string key the same way; numeric setters parse here, so a bad stored string
		// fails during this loop.
		for (String pref : mStringPrefs.keySet()) {
			StringPref setter = mStringPrefs.get(pref);
			setter.set(sp.getString(pref, setter.getDefault()));
		}
	}

	/**
	 * Clears mCurrentFlags first, so bits left unconsumed from the previous change are lost. A key
	 * found in neither map leaves the flags at 0. Example: a change to "pref_onehand_mode" sets
	 * flags to 24; hasFlag(FLAG_PREF_RESET_KEYBOARDS) then returns true and leaves 16.
	 */
	public void sharedPreferenceChanged(SharedPreferences sp, String key) {
		mCurrentFlags = 0;
		BooleanPref booleanPref = mBoolPrefs.get(key);
		if (booleanPref != null) {
			// Re-reads the value from sp instead of trusting a cached copy, falling back to the
			// same default used at load.
			booleanPref.set(sp.getBoolean(key, booleanPref.getDefault()));
			mCurrentFlags |= booleanPref.getFlags();
		}
		// Both maps are checked; a key registered in both would apply both handlers and OR both
		// flag sets.
		StringPref stringPref = mStringPrefs.get(key);
		if (stringPref != null) {
			stringPref.set(sp.getString(key, stringPref.getDefault()));
			mCurrentFlags |= stringPref.getFlags();
		}
	}

	/**
	 * Returns the bits not yet cleared by hasFlag since the last change, without clearing them.
	 */
	public int unhandledFlags() {
		return mCurrentFlags;
	}

	/**
	 * Distinct single-bit values, so handlers can combine them with | and hasFlag can test them
	 * with &.
	 */
	public static final int FLAG_PREF_NONE = 0;

	public static final int FLAG_PREF_NEED_RELOAD = 1;

	public static final int FLAG_PREF_NEW_PUNC_LIST = 2;

	public static final int FLAG_PREF_RECREATE_INPUT_VIEW = 4;

	public static final int FLAG_PREF_RESET_KEYBOARDS = 8;

	public static final int FLAG_PREF_RESET_MODE_OVERRIDE = 16;

}
