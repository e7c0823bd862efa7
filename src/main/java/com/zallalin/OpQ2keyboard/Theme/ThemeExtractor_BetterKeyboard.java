/*
 * Supplies the resource names used to read a BetterKeyboard skin package, and every getter
 * delegates to a ThemeExtractor helper. Drawables, colours, the recolour flag and the shadow
 * radius are each looked up by name in the package given to the constructor. Any name the skin
 * lacks leaves the caller's value in place.
 */
package com.zallalin.OpQ2keyboard.Theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeExtractor_BetterKeyboard extends ThemeExtractor {

	/**
	 * Names must match the skin package's resources exactly, including case; changing one makes
	 * that element fall back to the keyboard's default.
	 */
	private static final String RES_NAME_BACKGROUND = "keyboard_background";
	private static final String RES_NAME_SHIFT_ICON = "sym_keyboard_shift";
	private static final String RES_NAME_SHIFT_LOCK_ICON = "sym_keyboard_shift_locked";
	private static final String RES_NAME_DELETE_ICON = "sym_keyboard_delete";
	private static final String RES_NAME_SPACE_ICON = "sym_keyboard_space";
	private static final String RES_NAME_MIC_ICON = "sym_keyboard_mic";
	private static final String RES_NAME_NORMAL_KEY_BACKGROUND = "btn_keyboard_key";
	private static final String RES_NAME_MOD_KEY_BACKGROUND = "btn_keyboard_key_alt";
	private static final String RES_NAME_NORMAL_KEY_TEXT_COLOR = "text_color";
	/**
	 * Normal keys, modifier keys and the key preview all read this same colour, so a skin cannot
	 * colour them separately; hints use text_color2 instead.
	 */
	private static final String RES_NAME_MOD_KEY_TEXT_COLOR = "text_color";
	private static final String RES_NAME_HINT_TEXT_COLOR = "text_color2";
	private static final String RES_NAME_SHADOW_TEXT_COLOR = "text_shadow_color";
	private static final String RES_NAME_PREVIEW_BACKGROUND = "keyboard_key_feedback";
	private static final String RES_NAME_PREVIEW_TEXT_COLOR = "text_color";
	private static final String RES_NAME_RECOLOR_SYMBOLS = "recolorSymbols";
	private static final String RES_NAME_RETURN_ICON = "sym_keyboard_return";
	private static final String RES_NAME_SEARCH_ICON = "sym_keyboard_search";
	/**
	 * This is read through getInt, so the skin must declare it as an integer resource for the
	 * radius to apply.
	 */
	private static final String RES_NAME_SHADOW_RADIUS = "shadow_radius";

	
	@Override
	public Drawable getDeleteIcon(Drawable original) {
		return getDrawable(original,RES_NAME_DELETE_ICON);
	}

	@Override
	public Drawable getShiftIcon(Drawable original) {
		return getDrawable(original,RES_NAME_SHIFT_ICON);
	}

	@Override
	public Drawable getShiftLockIcon(Drawable original) {
		return getDrawable(original,RES_NAME_SHIFT_LOCK_ICON);
	}

	@Override
	public Drawable getSpaceIcon(Drawable original) {
		return getDrawable(original,RES_NAME_SPACE_ICON);
	}

	@Override
	public Drawable getMicIcon(Drawable original) {
		return getDrawable(original,RES_NAME_MIC_ICON);
	}

	@Override
	public Drawable getReturnIcon(Drawable original) {
		return getDrawable(original,RES_NAME_RETURN_ICON);
	}
	
	@Override
	public Drawable getSearchIcon(Drawable original) {
		return getDrawable(original,RES_NAME_SEARCH_ICON);
	}
	
	/**
	 * ThemeExtractor declares no constructor, so the two shared fields are assigned here; every
	 * lookup uses this package name.
	 */
	public ThemeExtractor_BetterKeyboard(Context context, String selectedCustomThemePackageName) {
		mContext = context;
		mSelectedCustomThemePackage = selectedCustomThemePackageName;
	}

	@Override
	public Drawable getBackground(Drawable original) {
		return getDrawable(original,RES_NAME_BACKGROUND);
	}
	
	@Override
	public Drawable getNormalKeyBackground(Drawable original) {
		return getDrawable(original, RES_NAME_NORMAL_KEY_BACKGROUND);
	}

	@Override
	public Drawable getModKeyBackground(Drawable original) {
		return getDrawable(original, RES_NAME_MOD_KEY_BACKGROUND);
	}

	@Override
	public int getNormalKeyTextColor(int original) {
		return getColor(original, RES_NAME_NORMAL_KEY_TEXT_COLOR);
	}

	@Override
	public int getModKeyTextColor(int original) {
		return getColor(original, RES_NAME_MOD_KEY_TEXT_COLOR);
	}
	
	@Override
	public int getHintTextColor(int original) {
		return getColor(original, RES_NAME_HINT_TEXT_COLOR);
	}

	@Override
	public int getShadowTextColor(int original) {
		return getColor(original, RES_NAME_SHADOW_TEXT_COLOR);
	}
	
	@Override
	public Drawable getPreviewBackground(Drawable original){
		return getDrawable(original,RES_NAME_PREVIEW_BACKGROUND);
	}
	
	@Override
	public int getPreviewTextColor(int original) {
		return getColor(original, RES_NAME_PREVIEW_TEXT_COLOR);
	}

	/**
	 * This goes through getBoolean, so the skin's flag is ignored unless the custom-theme
	 * preference is on.
	 */
	@Override
	public boolean getRecolorSymbols(boolean original){
		return getBoolean(original,RES_NAME_RECOLOR_SYMBOLS);		
	}
	
	@Override
	public int getShadowRadius(int original) {
		return getInt(original, RES_NAME_SHADOW_RADIUS);
	}

}
