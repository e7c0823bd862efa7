/*
 * Adapts a theme package's resources to the keyboard by passing each theme value, together with a
 * fixed resource name, to the inherited getDrawable, getColor, getBoolean and getInt helpers. The
 * constructor only records the context and package name for those helpers. The normal key
 * background is handled differently: the package's key_background selector is probed state by
 * state, and its drawables are rearranged into a new StateListDrawable built on Keyboard's key
 * state sets.
 */
package com.zallalin.OpQ2keyboard.Theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.zallalin.OpQ2keyboard.Keyboard;

public class ThemeExtractor_PhoneThemeShopKeyboard extends ThemeExtractor {

	/**
	 * Names of the resources the getters below request from the theme package.
	 */
	private static final String RES_NAME_NORMAL_KEY_BACKGROUND = "key_background";
	private static final String RES_NAME_MOD_KEY_BACKGROUND = "btn_keyboard_key_alt";
	private static final String RES_NAME_PREVIEW_BACKGROUND = "key_feedback";
	private static final String RES_NAME_BACKGROUND = "background";
	
	private static final String RES_NAME_PREVIEW_TEXT_COLOR = "key_preview_text_color";
	private static final String RES_NAME_MOD_KEY_TEXT_COLOR = "keyTextColor_Modifier";
	private static final String RES_NAME_NORMAL_KEY_TEXT_COLOR = "keyTextColor";
	private static final String RES_NAME_HINT_TEXT_COLOR = "keyHintColor";
	private static final String RES_NAME_SHADOW_TEXT_COLOR = "shadow_color";
	private static final String RES_NAME_SHADOW_RADIUS = "shadow_radius";
	private static final String RES_NAME_RECOLOR_SYMBOLS = "recolorSymbols";
	
	private static final String RES_NAME_DELETE_ICON = "backspace";
	private static final String RES_NAME_SHIFT_ICON = "shift";
	private static final String RES_NAME_SHIFT_LOCK_ICON = "shift_lock";
	private static final String RES_NAME_SPACE_ICON = "spacebar";
    /**
     * The mic icon slot is filled from the package's emoticon resource.
     */
    private static final String RES_NAME_MIC_ICON = "emoticon";
    private static final String RES_NAME_RETURN_ICON = "return_normal";
    private static final String RES_NAME_SEARCH_ICON = "search";

	/**
	 * Stores the context and package name in fields declared in ThemeExtractor; no resources are
	 * read until a getter runs.
	 */
	public ThemeExtractor_PhoneThemeShopKeyboard(Context context, String selectedCustomThemePackageName) {
		mContext = context;
		mSelectedCustomThemePackage = selectedCustomThemePackageName;
	}

	@Override
	public Drawable getBackground(Drawable themeBackground) {

		return getDrawable(themeBackground, RES_NAME_BACKGROUND);

	}

	@Override
	public Drawable getNormalKeyBackground(Drawable themeNormalKeyBackground) {

		// Only a StateListDrawable key_background is converted; any other drawable type falls back
		// to the theme's.
		Drawable keyBackground = getDrawable(null, RES_NAME_NORMAL_KEY_BACKGROUND);
		StateListDrawable stateListDrawable_ROM = keyBackground instanceof StateListDrawable ? (StateListDrawable) keyBackground : null;
		StateListDrawable stateListDrawable_Medoz = new StateListDrawable();
		
		if(null != stateListDrawable_ROM){
			Drawable drawable = null;
			
			// Each setState and getCurrent pair asks the package's selector which drawable it
			// would show for one state combination. The empty set gives the normal key and
			// state_pressed the pressed key. state_checkable gives the modifier key, and adding
			// state_checked, then state_pressed as well, gives the shift-on and shift-lock images.
			// For example, a selector with a pressed item and a default item returns the default
			// here and the pressed item after the next call.
			stateListDrawable_ROM.setState(new int[0]);
			
			Drawable NormalKeyNormal = stateListDrawable_ROM.getCurrent();
			
			stateListDrawable_ROM.setState(new int[] { android.R.attr.state_pressed });
			
			Drawable NormalKeyPressed = stateListDrawable_ROM.getCurrent();
			
			stateListDrawable_ROM.setState(new int[] { android.R.attr.state_checkable});
			
			Drawable ModKeyNormal = stateListDrawable_ROM.getCurrent();

			stateListDrawable_ROM.setState(new int[] { android.R.attr.state_checkable, android.R.attr.state_pressed });
			
			Drawable ModKeyPressed = stateListDrawable_ROM.getCurrent();

			stateListDrawable_ROM.setState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked });
			
			Drawable ShiftKeyOn = stateListDrawable_ROM.getCurrent();

			stateListDrawable_ROM.setState(new int[] { android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed });
			
			Drawable ShiftKeyLock = stateListDrawable_ROM.getCurrent();

			
			// Entries are matched in the order they are added, so this sequence decides which of
			// the six images a key gets when its states fit several of Keyboard's sets.
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_PRESSED_ON, ShiftKeyLock);
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_NORMAL_ON, ShiftKeyOn);
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_FUNC_PRESSED, ModKeyPressed);
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_FUNC_NORMAL, ModKeyNormal);
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_PRESSED, NormalKeyPressed);
			stateListDrawable_Medoz.addState(Keyboard.KEY_STATE_NORMAL, NormalKeyNormal);

			drawable = stateListDrawable_Medoz;
			
			return drawable;
		}else{
			// Reached when key_background did not come back as a StateListDrawable.
			return themeNormalKeyBackground;
		}
	}

	@Override
	public Drawable getModKeyBackground(Drawable themeModKeyBackground) {
		return getDrawable(themeModKeyBackground, RES_NAME_MOD_KEY_BACKGROUND);
	}

	@Override
	public int getNormalKeyTextColor(int themeNormalKeyTextColor) {

		return getColor(themeNormalKeyTextColor, RES_NAME_NORMAL_KEY_TEXT_COLOR);
	}

	@Override
	public int getModKeyTextColor(int themeModKeyTextColor) {
		return getColor(themeModKeyTextColor, RES_NAME_MOD_KEY_TEXT_COLOR);
	}

	@Override
	public int getHintTextColor(int themeHintTextColor) {
		return getColor(themeHintTextColor, RES_NAME_HINT_TEXT_COLOR);
	}

	@Override
	public int getShadowTextColor(int themeShadowTextColor) {
		return getColor(themeShadowTextColor, RES_NAME_SHADOW_TEXT_COLOR);
	}

	@Override
	public Drawable getPreviewBackground(Drawable themePreviewBackground) {

		return getDrawable(themePreviewBackground, RES_NAME_PREVIEW_BACKGROUND);
	}


	@Override
	public int getPreviewTextColor(int themePreviewTextColor) {
		return getColor(themePreviewTextColor, RES_NAME_PREVIEW_TEXT_COLOR);
	}

	@Override
	public boolean getRecolorSymbols(boolean themeRecolorSymbolFlag) {
		// The recolorSymbols flag is read as a boolean resource of the package.
		return getBoolean(themeRecolorSymbolFlag, RES_NAME_RECOLOR_SYMBOLS);
	}

	@Override
	public int getShadowRadius(int themeShadowRadius) {
		// shadow_radius is read as an integer resource rather than as a dimension.
		return getInt(themeShadowRadius, RES_NAME_SHADOW_RADIUS);
	}

	@Override
	public Drawable getDeleteIcon(Drawable themeDeleteIcon) {
		return getDrawable(themeDeleteIcon, RES_NAME_DELETE_ICON);
	}

	@Override
	public Drawable getShiftIcon(Drawable themeShiftIcon) {
		return getDrawable(themeShiftIcon, RES_NAME_SHIFT_ICON);
	}

	@Override
	public Drawable getShiftLockIcon(Drawable themeShiftLockIcon) {
		return getDrawable(themeShiftLockIcon, RES_NAME_SHIFT_LOCK_ICON);
	}

	@Override
	public Drawable getSpaceIcon(Drawable themeSpaceIcon) {
		return getDrawable(themeSpaceIcon, RES_NAME_SPACE_ICON);
	}

	@Override
	public Drawable getMicIcon(Drawable themeMicIcon) {
		return getDrawable(themeMicIcon, RES_NAME_MIC_ICON);
	}

	@Override
	public Drawable getReturnIcon(Drawable themeReturnIcon) {
		return getDrawable(themeReturnIcon, RES_NAME_RETURN_ICON);
	}

	@Override
	public Drawable getSearchIcon(Drawable themeSearchIcon) {
		return getDrawable(themeSearchIcon, RES_NAME_SEARCH_ICON);
	}
	
	
	
}
