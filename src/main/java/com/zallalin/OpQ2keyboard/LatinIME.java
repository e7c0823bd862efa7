package com.zallalin.OpQ2keyboard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.zallalin.OpQ2keyboard.CustomPreference.EditTextPreferenceWithHelpDialog;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_AZERTY;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_Hangul;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_QWERTY;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_QWERTZ;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_Russian;
import com.zallalin.OpQ2keyboard.HardKeyboardMapper.KeyMapper_Ukrainian;
import com.zallalin.OpQ2keyboard.LetterConverter.CodeInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.ConversionInfo;
import com.zallalin.OpQ2keyboard.LetterConverter.HardKeyboard.LetterConverter_HardKeyboard_Arabic;
import com.zallalin.OpQ2keyboard.LetterConverter.HardKeyboard.LetterConverter_HardKeyboard_Hangul_DANMOEUM;
import com.zallalin.OpQ2keyboard.LetterConverter.HardKeyboard.LetterConverter_HardKeyboard_Hangul_GANADA;
import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;
import com.zallalin.OpQ2keyboard.Preference.InputLanguageSelection;
import com.zallalin.OpQ2keyboard.RemoteKeyboard.RemoteKeyEvent;
import com.zallalin.OpQ2keyboard.RemoteKeyboard.RemoteKeyboardServer;
import com.zallalin.OpQ2keyboard.RemoteKeyboard.ServerRunner;
import com.zallalin.OpQ2keyboard.Theme.ThemeExtractor;
import com.zallalin.OpQ2keyboard.Translate.DictionaryView;
import com.zallalin.OpQ2keyboard.Translate.TranslateParentView;
import com.zallalin.OpQ2keyboard.Translate.TranslateView;
import com.zallalin.OpQ2keyboard.Utils.Utils;

import com.zallalin.OpQ2keyboard.Utils.DateUtils;
import com.zallalin.OpQ2keyboard.Utils.SharedPrefConst;
import com.zallalin.OpQ2keyboard.notification.NotificationController;
import com.zallalin.OpQ2keyboard.request.RequestVersionCode;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Arabic;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_CHEONJIIN;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_DANMOEUM;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_EZ;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_GANADA;
import com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard.LetterConverter_SoftKeyboard_Hangul_SKY;

/**
 * The input method service that Android starts. It keeps the keyboard's settings in
 * sKeyboardSettings, reloads a setting whenever it changes, shows the soft keyboard of the
 * selected layout and composes Hangul through MyStringBuilder and the layout's LetterConverter.
 */
public class LatinIME extends InputMethodService implements ComposeSequencing,
		SharedPreferences.OnSharedPreferenceChangeListener,
		android.inputmethodservice.KeyboardView.OnKeyboardActionListener {

	/**
	 * Static, so every instance of the service reads the same settings.
	 */
	public static final GlobalKeyboardSettings sKeyboardSettings = new GlobalKeyboardSettings();

	/**
	 * Text chosen in SpecialCharacterDialog, waiting to be typed.
	 */
	public static String HardwareKeyboardSymbol;

	/** The language key: switches to the next selected layout code. */
	public static final int KEYCODE_LANGUAGE = -101;

	/** The compose key: the following keys spell a ComposeBase entry. */
	public static final int KEYCODE_COMPOSE = -103;

	/** The translate key: opens the translate and dictionary panel for the field's text. */
	public static final int KEYCODE_TRANSLATE = -102;

	/** Emitted by the 스카이 converter: ends the composing syllable. */
	public static final int KEYCODE_END_SYLLABLE = -5050;

	private KeyboardView mInputView;

	private String[] mLayoutCodes;

	private int mLayoutIndex;

	private LetterConverter mConverter;

	private boolean mHangul;

	/** Whether a combining mark waits for its letter, as a dead accent: not in NODEADKEY_LANGUAGES. */
	private boolean mDeadKeys;

	/** The hardware 두벌식's map, whose shifted keys give the soft 두벌식's shifted letters. */
	private static final KeyMapper sDubeolsik = new KeyMapper_Hangul(null);

	private MyStringBuilder mComposing = new MyStringBuilder();

	private boolean mRecreateInputView;

	private final ComposeSequence mComposeBuffer = new ComposeSequence(this);

	private final DeadAccentSequence mDeadAccentBuffer = new DeadAccentSequence(this);

	private boolean mComposeMode;

	/** The hardware layout chosen on PrefScreen_Hardwarekeyboard_InputMethodSelect. */
	private String mHardLayout;

	private KeyboardBase mHardLayoutKeyboard;

	private KeyMapper mKeyMapper;

	private LetterConverter mHardConverter;

	private boolean mHardHangul;

	/** Serves the Wi-Fi keyboard page while the service runs. */
	private RemoteKeyboardServer mRemoteServer;

	/** The one dialog the keyboard shows at a time. */
	private Dialog mDialog;

	/** Shift as the Wi-Fi keyboard last reported it. */
	private int mRemoteMetaState;

	/**
	 * The layout picker asks the keyboard to show itself again when it closes.
	 */
	private final BroadcastReceiver mShowReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			requestShowSelf(0);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		sKeyboardSettings.initPrefs(prefs, getResources());
		prefs.registerOnSharedPreferenceChangeListener(this);
		// Not exported: only broadcasts from within this app reach it. It is unregistered in
		// onDestroy.
		registerReceiver(mShowReceiver, new IntentFilter("com.zallalin.OpQ2keyboard.show"), Context.RECEIVER_NOT_EXPORTED);
		try {
			mRemoteServer = new RemoteKeyboardServer(this);
			ServerRunner.executeInstance(mRemoteServer);
		} catch (IOException e) {
			// A server that cannot start leaves mRemoteServer null, which onDestroy checks.
			mRemoteServer = null;
		}
		checkVersion();
	}

	/**
	 * Asks for the newest version at most once a day, and posts the update notice when it is
	 * above this app's.
	 */
	private void checkVersion() {
		final SharedPreferences prefs = getSharedPreferences(SharedPrefConst.APP_KEY, MODE_PRIVATE);
		// Locale.US keeps the digits ASCII whatever the device language, so stored dates compare.
		final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		String checked = prefs.getString(SharedPrefConst.APP_VERSION_CODE_DATE, null);
		// The date is stored only on a reply, so a failed request is tried again at the next
		// onCreate.
		if (checked != null && DateUtils.doDiffOfDate(checked, today) == 0)
			return;
		new RequestVersionCode(new RequestVersionCode.OnRequestVersionListener() {
			public void onSuccess(String versionCode) {
				prefs.edit().putString(SharedPrefConst.APP_VERSION_CODE, versionCode)
						.putString(SharedPrefConst.APP_VERSION_CODE_DATE, today).apply();
				try {
					// A reply that is not a number still stores today's date, so it is not asked
					// again that day.
					if (Integer.parseInt(versionCode.trim()) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode)
						new NotificationController(LatinIME.this).showUpdateNoti();
				} catch (NumberFormatException | android.content.pm.PackageManager.NameNotFoundException e) {
					// no version to compare: no notice
				}
			}
		}).execute();
	}

	@Override
	public void onDestroy() {
		if (mRemoteServer != null)
			mRemoteServer.stopServer();
		unregisterReceiver(mShowReceiver);
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		sKeyboardSettings.sharedPreferenceChanged(prefs, key);
		// Only flags the view; it is rebuilt at the next onStartInputView.
		if (sKeyboardSettings.hasFlag(GlobalKeyboardSettings.FLAG_PREF_RECREATE_INPUT_VIEW
				| GlobalKeyboardSettings.FLAG_PREF_RESET_KEYBOARDS) || key.startsWith("selected_languages_"))
			mRecreateInputView = true;
	}

	@Override
	public View onCreateInputView() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		String codes = landscape
				? prefs.getString("selected_languages_landscape", getString(R.string.default_selected_language_landscape))
				: prefs.getString("selected_languages_portrait", getString(R.string.default_selected_language_portrait));
		// An empty setting gives one empty code, which loads the QWERTY layout. The index goes
		// back to 0 so a shorter list cannot leave it out of range.
		mLayoutCodes = codes.split(",");
		mLayoutIndex = 0;
		// The view must exist before loadLayout, which sets its keyboard.
		mInputView = new KeyboardView(this, null);
		mInputView.setOnKeyboardActionListener(this);
		loadLayout();
		mRecreateInputView = false;
		return mInputView;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The help dialog's flag is cleared before rebuilding, so it causes one rebuild.
		if (mRecreateInputView || EditTextPreferenceWithHelpDialog.isKeyboardUpdate) {
			EditTextPreferenceWithHelpDialog.isKeyboardUpdate = false;
			setInputView(onCreateInputView());
		}
		mInputView.setEnterIcon(info.imeOptions);
		// A new field starts with nothing composing; onFinishInput committed the last one.
		mComposing = new MyStringBuilder();
		// Symbols chosen in SpecialCharacterDialog are typed once input starts again.
		if (!TextUtils.isEmpty(HardwareKeyboardSymbol)) {
			getCurrentInputConnection().commitText(HardwareKeyboardSymbol, 1);
			// Cleared so the symbol is typed once.
			HardwareKeyboardSymbol = null;
		}
	}

	@Override
	public void onFinishInput() {
		// Committed before super so the text still reaches the field being left.
		commitComposing();
		super.onFinishInput();
	}

	public KeyboardView getInputView() {
		return mInputView;
	}

	/**
	 * The selected layout code now in use.
	 */
	public String getLayoutCode() {
		return mLayoutCodes[mLayoutIndex];
	}

	/**
	 * Shows the layout of the current code with its converter.
	 */
	private void loadLayout() {
		String code = getLayoutCode();
		int layout = R.xml.kbd_qwerty;
		mConverter = null;
		mHangul = code.startsWith("ko");
		// Prefixes are tested before the exact codes below; a "ko" code matching none of them
		// falls to the last branch, which clears mHangul.
		if (code.startsWith("ko_C")) {
			layout = R.xml.kbd_cheonjiin;
			mConverter = new LetterConverter_SoftKeyboard_Hangul_CHEONJIIN();
		} else if (code.startsWith("ko_E")) {
			layout = R.xml.kbd_ez;
			mConverter = new LetterConverter_SoftKeyboard_Hangul_EZ();
		} else if (code.startsWith("ko_S")) {
			layout = R.xml.kbd_sky;
			mConverter = new LetterConverter_SoftKeyboard_Hangul_SKY();
		} else if (code.equals("ko_GA") || code.equals("ko_GS")) {
			layout = R.xml.kbd_ganada;
			mConverter = new LetterConverter_SoftKeyboard_Hangul_GANADA();
		} else if (code.equals("ko_DA") || code.equals("ko_DS") || code.equals("ko_QD") || code.equals("ko_QE")) {
			layout = R.xml.kbd_danmoeum;
			mConverter = new LetterConverter_SoftKeyboard_Hangul_DANMOEUM();
		} else if (code.equals("ko_QW") || code.equals("ko_QS")) {
			// Hangul with no converter: jamo go straight into the composition, and shift goes
			// through shiftedJamo.
			layout = R.xml.kbd_dubeolsik;
		} else if (code.equals("ar")) {
			layout = R.xml.kbd_arabic;
			mConverter = new LetterConverter_SoftKeyboard_Arabic();
		} else {
			mHangul = false;
			if (code.equals("de") || code.equals("de_SP"))
				layout = R.xml.kbd_qwertz;
			else if (code.equals("fr") || code.equals("fr_SP"))
				layout = R.xml.kbd_azerty;
			else if (code.equals("ru"))
				layout = R.xml.kbd_russian;
			else if (code.equals("ru_PH"))
				layout = R.xml.kbd_russian_phonetic;
			else if (code.equals("uk"))
				layout = R.xml.kbd_ukrainian;
			else if (code.equals("th"))
				layout = R.xml.kbd_thai;
		}
		// The language is the part before "_": "fr_SP" gives "fr".
		mDeadKeys = !InputLanguageSelection.NODEADKEY_LANGUAGES.contains(code.split("_")[0]);
		// The keyboard is set before applyTheme, which puts icons on its keys.
		mInputView.setKeyboard(new KeyboardBase(this, layout));
		if (sKeyboardSettings.PREF_USE_CUSTOM_THEME) {
			ThemeExtractor theme = ThemeExtractor.getThemeExtractor(this,
					sKeyboardSettings.Pref_SelectedCustomThemeTypeToNum, sKeyboardSettings.Pref_SelectedCustomThemePackage);
			if (theme != null)
				mInputView.applyTheme(theme, getCurrentInputEditorInfo() == null ? 0 : getCurrentInputEditorInfo().imeOptions);
		}
	}

	/**
	 * The key mapper and converter of the chosen hardware layout, built anew when the layout or
	 * the soft keyboard, which gives the long-press letters, changes.
	 */
	private KeyMapper getKeyMapper() {
		String layout = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_hardware_keyboard_layout", "QWERTY");
		KeyboardBase keyboard = mInputView == null ? null : mInputView.getKeyboard();
		// Compared by reference: loadLayout makes a new KeyboardBase each time, so every layout
		// switch rebuilds the mapper.
		if (mKeyMapper == null || !layout.equals(mHardLayout) || keyboard != mHardLayoutKeyboard) {
			mHardLayout = layout;
			mHardLayoutKeyboard = keyboard;
			mHardConverter = null;
			// ARABIC gets a converter but the QWERTY mapper, and is not Hangul.
			mHardHangul = layout.equals("HANGUL") || layout.equals("GANADA") || layout.equals("DANMOEUM");
			if (mHardHangul)
				mKeyMapper = new KeyMapper_Hangul(mInputView);
			else if (layout.equals("QWERTZ"))
				mKeyMapper = new KeyMapper_QWERTZ(mInputView);
			else if (layout.equals("AZERTY"))
				mKeyMapper = new KeyMapper_AZERTY(mInputView);
			else if (layout.equals("RUSSIAN"))
				mKeyMapper = new KeyMapper_Russian(mInputView);
			else if (layout.equals("UKRAINIAN"))
				mKeyMapper = new KeyMapper_Ukrainian(mInputView);
			else
				mKeyMapper = new KeyMapper_QWERTY(mInputView);
			if (layout.equals("GANADA"))
				mHardConverter = new LetterConverter_HardKeyboard_Hangul_GANADA();
			else if (layout.equals("DANMOEUM"))
				mHardConverter = new LetterConverter_HardKeyboard_Hangul_DANMOEUM();
			else if (layout.equals("ARABIC"))
				mHardConverter = new LetterConverter_HardKeyboard_Arabic();
		}
		return mKeyMapper;
	}

	/**
	 * A hardware key: the settings' language and special-character keys act; a character passes
	 * the chosen layout's key mapper and then takes the soft keys' path; a repeat of a letter key
	 * replaces it with its first long-press letter.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The settings' keys are tested first, so they never type.
		if (sKeyboardSettings.Pref_Change_Language_keyCode == keyCode) {
			onKey(KEYCODE_LANGUAGE, null);
			return true;
		}
		if (sKeyboardSettings.Pref_Special_Char_keyCode == keyCode) {
			startActivity(new Intent(this, SpecialCharacterDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return true;
		}
		// With nothing composing, DEL has no character and goes to the editor below.
		if (keyCode == KeyEvent.KEYCODE_DEL && mComposing.length() > 0) {
			handleBackspace();
			return true;
		}
		int unicode = event.getUnicodeChar();
		// Keys with no character, such as the arrows, are left to the system.
		if (unicode == 0 || getCurrentInputConnection() == null)
			return super.onKeyDown(keyCode, event);
		KeyMapper mapper = getKeyMapper();
		Character mapped = mapper.getKey((char) unicode);
		int code = mapped == null ? unicode : mapped;
		// The repeat test comes first, so a held key, separators included, types only on its first
		// press, and only the first repeat acts.
		if (event.getRepeatCount() > 0) {
			String longpress = mapper.getLongpressKey((char) code);
			if (event.getRepeatCount() == 1 && !TextUtils.isEmpty(longpress)) {
				// Takes back the letter the first press typed.
				handleBackspace();
				handleCharacter(longpress.charAt(0), mHardConverter, mHardHangul);
			}
		} else if (isSeparator(code)) {
			handleSeparator(code);
		} else {
			handleCharacter(code, mHardConverter, mHardHangul);
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Consumes the up of each key whose down was consumed, so the editor never sees a lone up.
		if (sKeyboardSettings.Pref_Change_Language_keyCode == keyCode
				|| sKeyboardSettings.Pref_Special_Char_keyCode == keyCode
				|| (event.getUnicodeChar() != 0 && getCurrentInputConnection() != null))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * A key of the Wi-Fi keyboard page, by the browser's keyCode: it takes the hardware keys'
	 * path, and a key that path leaves to the editor is sent to it. Unknown codes are ignored.
	 */
	public void onKey_WifiKeyboard(int keyCode, boolean down) {
		Integer code = RemoteKeyEvent.sRemoteKeyMap.get(keyCode);
		if (code == null)
			return;
		// Only left shift is tracked; it stays on for the following events until its own up.
		if (code == KeyEvent.KEYCODE_SHIFT_LEFT)
			mRemoteMetaState = down ? KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON : 0;
		long now = System.currentTimeMillis();
		// Repeat count 0, so remote keys never take the long-press path.
		KeyEvent event = new KeyEvent(now, now, down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, 0, mRemoteMetaState);
		boolean handled = down ? onKeyDown(code, event) : onKeyUp(code, event);
		if (!handled && getCurrentInputConnection() != null)
			getCurrentInputConnection().sendKeyEvent(event);
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		// Negative codes skip the sequence below and reach the switch, so shift and the other
		// function keys still work while a sequence waits.
		boolean waiting = mComposeMode || mDeadAccentBuffer.composeBuffer.length() > 0;
		if (waiting && primaryCode == Keyboard.KEYCODE_DELETE) {
			// ⌫ cancels the waiting sequence
			mComposeMode = false;
			mComposeBuffer.clear();
			mDeadAccentBuffer.clear();
			return;
		}
		// the other function keys act as usual; a letter takes shift before it joins the sequence
		if (primaryCode >= 0) {
			if (waiting && Character.isLetter(primaryCode) && mInputView.isShifted()) {
				primaryCode = Character.toUpperCase(primaryCode);
				mInputView.setShifted(false);
			}
			if (mComposeMode) {
				// execute returns false once the sequence ends or fails, which leaves compose
				// mode.
				mComposeMode = mComposeBuffer.execute(primaryCode);
				return;
			}
			// Length 1 is an accent with no letter yet.
			if (primaryCode == ' ' && mDeadAccentBuffer.composeBuffer.length() == 1) {
				// an accent then space types the accent itself
				String spacing = DeadAccentSequence.getSpacing(mDeadAccentBuffer.composeBuffer.charAt(0));
				mDeadAccentBuffer.clear();
				onText(spacing);
				return;
			}
			if (mDeadAccentBuffer.composeBuffer.length() > 0
					|| (mDeadKeys && Character.getType(primaryCode) == Character.NON_SPACING_MARK)) {
				mDeadAccentBuffer.execute(primaryCode);
				return;
			}
		}
		switch (primaryCode) {
		case Keyboard.KEYCODE_DELETE:
			handleBackspace();
			break;
		case Keyboard.KEYCODE_SHIFT:
			mInputView.setShifted(!mInputView.isShifted());
			break;
		case KEYCODE_TRANSLATE:
			String text = getFieldText();
			TranslateParentView panel = new TranslateParentView(this);
			panel.addAbstractView(new TranslateView(this, text));
			panel.addAbstractView(new DictionaryView(this, text));
			showDialog(panel.getView());
			break;
		case KEYCODE_COMPOSE:
			mComposeBuffer.clear();
			mComposeMode = true;
			break;
		case KEYCODE_LANGUAGE:
			commitComposing();
			// The composition is committed first, so the new layout's converter never sees the old
			// one's syllable. The index wraps to the first code.
			mLayoutIndex = (mLayoutIndex + 1) % mLayoutCodes.length;
			loadLayout();
			break;
		default:
			// Enter in a search field on a Korean device searches; everywhere else it is a
			// separator.
			if (primaryCode == '\n' && isSearchField() && TextUtils.equals(Utils.getDeviceLanguage(this), "ko"))
				search();
			else if (isSeparator(primaryCode))
				handleSeparator(primaryCode);
			else
				handleCharacter(primaryCode, mConverter, mHangul);
		}
	}

	/** Space, Enter and punctuation end a word: they go through handleSeparator. */
	private static boolean isSeparator(int code) {
		return code == ' ' || code == '\n' || code == ',' || code == '.';
	}

	/**
	 * A key passes the layout's converter first: a ConversionInfo takes back the letters it
	 * replaces and types its own codes.
	 */
	private void handleCharacter(int primaryCode, LetterConverter converter, boolean hangul) {
		// The converter sees the composition as it was before this key; null types the key as it
		// is.
		ConversionInfo info = converter == null ? null : converter.getCodeInfo(mComposing, primaryCode);
		if (info == null) {
			typeCode(primaryCode, hangul);
		} else {
			int count = info.getDeleteCount();
			// deleteLast returns how many it removed, which can be more than one; a count the
			// composition cannot cover stops once it is empty.
			while (count > 0 && mComposing.length() > 0)
				count -= mComposing.deleteLast();
			// A letter taken back from behind a non-Korean key leaves nothing composing.
			if (info.getDeleteCount() > 0 && mComposing.getState() == MyStringBuilder.State.NONE)
				mComposing.initLast();
			for (CodeInfo codeInfo : info.getCodeInfos())
				typeCode(codeInfo.getPrimaryCode(), hangul);
		}
		updateComposing();
	}

	private void typeCode(int code, boolean hangul) {
		if (code == KEYCODE_END_SYLLABLE) {
			// Types nothing: ends the syllable so the next jamo starts a new one.
			mComposing.reset();
		} else if (hangul) {
			if (mInputView != null && mInputView.isShifted()) {
				// Shift holds for one jamo and is then released.
				code = shiftedJamo(code);
				mInputView.setShifted(false);
			}
			mComposing.append((char) code);
		} else {
			if (mInputView != null && mInputView.isShifted()) {
				code = Character.toUpperCase(code);
				mInputView.setShifted(false);
			}
			// Outside Hangul, characters bypass the composition and are committed at once.
			getCurrentInputConnection().commitText(String.valueOf((char) code), 1);
		}
	}

	/**
	 * The letter that shift gives on 두벌식 (ㅂ gives ㅃ, ㅐ gives ㅒ): the hardware 두벌식's shifted
	 * key at the jamo's place; a jamo with no other shifted letter stays.
	 */
	private static int shiftedJamo(int code) {
		// The first lower-case key giving the jamo; the jamo of its upper-case key is returned.
		for (char key = 'a'; key <= 'z'; key++)
			if (Character.valueOf((char) code).equals(sDubeolsik.getKey(key)))
				return sDubeolsik.getKey(Character.toUpperCase(key));
		return code;
	}

	/**
	 * Commits what the composition has finished and shows the syllable still composing.
	 */
	private void updateComposing() {
		InputConnection ic = getCurrentInputConnection();
		if (ic == null)
			return;
		// Finished syllables are committed first, so the composing text holds only the open one.
		CharSequence done = mComposing.flushComposedChars();
		if (done.length() > 0)
			ic.commitText(done, 1);
		ic.setComposingText(mComposing, 1);
	}

	private void commitComposing() {
		InputConnection ic = getCurrentInputConnection();
		if (mComposing.length() > 0 && ic != null)
			ic.commitText(mComposing.toString(), 1);
		// With no connection, the composition is dropped, not kept.
		mComposing = new MyStringBuilder();
	}

	private void handleBackspace() {
		if (mComposing.length() > 0) {
			mComposing.deleteLast();
			// with its syllable gone, the one before composes again
			if (mComposing.getState() == MyStringBuilder.State.NONE)
				mComposing.initLast();
			// An emptied composition clears the composing region.
			getCurrentInputConnection().setComposingText(mComposing, 1);
		} else {
			// One character before the cursor.
			getCurrentInputConnection().deleteSurroundingText(1, 0);
		}
	}

	/**
	 * Commits the composition, then types the separator; Enter performs the editor's action where
	 * it has one.
	 */
	public void handleSeparator(int primaryCode) {
		commitComposing();
		InputConnection ic = getCurrentInputConnection();
		EditorInfo ei = getCurrentInputEditorInfo();
		int action = ei == null ? EditorInfo.IME_ACTION_NONE : ei.imeOptions & EditorInfo.IME_MASK_ACTION;
		// Enter performs the field's action, such as Send or Go, unless the field sets
		// IME_FLAG_NO_ENTER_ACTION or has no action; otherwise it types a newline.
		if (primaryCode == '\n' && (ei.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
				&& action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED)
			ic.performEditorAction(action);
		else
			ic.commitText(String.valueOf((char) primaryCode), 1);
	}

	private boolean isSearchField() {
		EditorInfo ei = getCurrentInputEditorInfo();
		return ei != null && (ei.imeOptions & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH;
	}

	/**
	 * Enter in a search field on a Korean device: the chosen search provider searches, or the
	 * chooser asks which one to use.
	 */
	private void search() {
		int provider = PreferenceManager.getDefaultSharedPreferences(this).getInt("pref_searchProvider_type", SearchSelectView.TYPE_NONE);
		if (provider == SearchSelectView.TYPE_NAVER)
			searchFromNaverFullSentence();
		else if (provider == SearchSelectView.TYPE_GOOGLE)
			handleSeparator('\n');
		else
			showDialog(new SearchSelectView(this, this));
	}

	/**
	 * Opens Naver's mobile search for the field's whole text in the browser.
	 */
	public void searchFromNaverFullSentence() {
		try {
			// UTF-8 is a charset every Java platform has, so the exception below cannot occur; it
			// is caught only because it is checked.
			Uri uri = Uri.parse("https://m.search.naver.com/search.naver?query=" + URLEncoder.encode(getFieldText(), "UTF-8"));
			startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The whole text of the field, the composition committed first.
	 */
	private String getFieldText() {
		// Committed first, so the composition is part of the extracted text.
		commitComposing();
		InputConnection ic = getCurrentInputConnection();
		ExtractedText extracted = ic == null ? null : ic.getExtractedText(new ExtractedTextRequest(), 0);
		return extracted == null || extracted.text == null ? "" : extracted.text.toString();
	}

	/**
	 * Deletes the whole text of the field.
	 */
	public void delete_All() {
		String text = getFieldText();
		InputConnection ic = getCurrentInputConnection();
		CharSequence before = ic.getTextBeforeCursor(text.length(), 0);
		// Deletes up to the text's length on each side of the cursor: with the cursor after "ab"
		// of "abcdef", 2 before and 6 after, which takes everything.
		ic.deleteSurroundingText(before == null ? 0 : before.length(), text.length());
	}

	/**
	 * The keyboard's window token, for dialogs attached to it.
	 */
	public IBinder getWindowToken() {
		return mInputView == null ? null : mInputView.getWindowToken();
	}

	/**
	 * Shows the view in the keyboard's one dialog, attached to its window without taking its
	 * input focus.
	 */
	private void showDialog(View view) {
		// One dialog at a time: any open one is dismissed first.
		closeDialog();
		mDialog = new Dialog(this);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Attached to the input view's window, so the keyboard must be showing.
		lp.token = getWindowToken();
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		mDialog.show();
	}

	public void closeDialog() {
		if (mDialog != null && mDialog.isShowing())
			mDialog.dismiss();
		mDialog = null;
	}

	public void onText(CharSequence text) {
		// Committed first, so the text lands after the composition.
		commitComposing();
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	public void updateShiftKeyState(EditorInfo attr) {
	}

	public void onPress(int primaryCode) {
	}

	public void onRelease(int primaryCode) {
	}

	public void swipeLeft() {
	}

	public void swipeRight() {
	}

	public void swipeDown() {
	}

	public void swipeUp() {
	}
}
