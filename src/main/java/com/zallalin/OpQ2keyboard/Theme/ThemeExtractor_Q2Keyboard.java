/*
 * Supplies the keyboard's theme values, such as the background, key backgrounds, key icons, text
 * colours, shadow radius and the symbol-recolour flag. Each override passes the caller's current
 * value and a fixed resource name to an inherited helper (getDrawable, getColor, getBoolean or
 * getInt), and returns whatever that helper gives back. The constructor must run first, because it
 * stores the context and the selected theme package in inherited fields.
 */
package com.zallalin.OpQ2keyboard.Theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeExtractor_Q2Keyboard extends ThemeExtractor
{
    /**
     * Resource names looked up for key text colours, the recolor flag and the key icons; a theme
     * package must define resources under exactly these names.
     */
    private static final String RES_NAME_NORMAL_KEY_TEXT_COLOR = "keyTextColor";
    private static final String RES_NAME_MOD_KEY_TEXT_COLOR = "keyTextColor_Modifier";
    private static final String RES_NAME_RECOLOR_SYMBOLS = "recolorSymbols";
    private static final String RES_NAME_SHIFT_ICON = "sym_keyboard_shift";
    private static final String RES_NAME_SHIFT_LOCK_ICON = "sym_keyboard_shift_locked";
    private static final String RES_NAME_DELETE_ICON = "sym_keyboard_delete";
    private static final String RES_NAME_SEARCH_ICON = "sym_keyboard_search";
    private static final String RES_NAME_SPACE_ICON = "sym_keyboard_space";
    private static final String RES_NAME_MIC_ICON = "sym_keyboard_mic";
    private static final String RES_NAME_RETURN_ICON = "sym_keyboard_return";

    /**
     * Resource names for the hint colour and the text shadow, read as colours except
     * shadow_radius, which is read as an int.
     */
    private static final String RES_NAME_HINT_TEXT_COLOR = "keyHintColor";
    private static final String RES_NAME_SHADOW_TEXT_COLOR = "shadow_color";
    private static final String RES_NAME_SHADOW_RADIUS = "shadow_radius";

    /**
     * Resource names for the background drawables and the key-preview popup;
     * key_preview_text_color is read as a colour.
     */
    private static final String RES_NAME_NORMAL_KEY_BACKGROUND = "btn_keyboard_key";
    private static final String RES_NAME_MOD_KEY_BACKGROUND = "btn_keyboard_key_alt";
    private static final String RES_NAME_PREVIEW_BACKGROUND = "keyboard_key_feedback";
    private static final String RES_NAME_PREVIEW_TEXT_COLOR = "key_preview_text_color";
    private static final String RES_NAME_BACKGROUND = "background";

    @Override
    public Drawable getDeleteIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_DELETE_ICON);
    }

    @Override
    public Drawable getShiftIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_SHIFT_ICON);
    }

    @Override
    public Drawable getShiftLockIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_SHIFT_LOCK_ICON);
    }

    @Override
    public Drawable getSpaceIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_SPACE_ICON);
    }

    @Override
    public Drawable getMicIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_MIC_ICON);
    }

    @Override
    public Drawable getReturnIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_RETURN_ICON);
    }

    @Override
    public Drawable getSearchIcon(Drawable original)
    {
        return getDrawable(original, RES_NAME_SEARCH_ICON);
    }

    /**
     * Sets the inherited fields directly rather than through a superclass constructor, so both are
     * in place before any getter is called.
     */
    public ThemeExtractor_Q2Keyboard(Context context, String selectedCustomThemePackageName)
    {
        mContext = context;
        mSelectedCustomThemePackage = selectedCustomThemePackageName;
    }

    @Override
    public Drawable getBackground(Drawable original)
    {
        return getDrawable(original, RES_NAME_BACKGROUND);
    }

    @Override
    public Drawable getNormalKeyBackground(Drawable original)
    {
        return getDrawable(original, RES_NAME_NORMAL_KEY_BACKGROUND);
    }

    @Override
    public Drawable getModKeyBackground(Drawable original)
    {
        return getDrawable(original, RES_NAME_MOD_KEY_BACKGROUND);
    }

    @Override
    public int getNormalKeyTextColor(int original)
    {
        // The normal and modifier key text colours are read from separate resource names, so a
        // theme can style them differently.
        return getColor(original, RES_NAME_NORMAL_KEY_TEXT_COLOR);
    }

    @Override
    public int getModKeyTextColor(int original)
    {
        return getColor(original, RES_NAME_MOD_KEY_TEXT_COLOR);
    }

    @Override
    public int getHintTextColor(int original)
    {
        return getColor(original, RES_NAME_HINT_TEXT_COLOR);
    }

    @Override
    public int getShadowTextColor(int original)
    {
        return getColor(original, RES_NAME_SHADOW_TEXT_COLOR);
    }

    @Override
    public Drawable getPreviewBackground(Drawable original)
    {
        return getDrawable(original, RES_NAME_PREVIEW_BACKGROUND);
    }

    @Override
    public int getPreviewTextColor(int original)
    {
        return getColor(original, RES_NAME_PREVIEW_TEXT_COLOR);
    }

    @Override
    public boolean getRecolorSymbols(boolean original)
    {
        // Unlike the other getters, this one goes through getBoolean, so recolorSymbols is read as
        // a flag rather than a colour or drawable.
        return getBoolean(original, RES_NAME_RECOLOR_SYMBOLS);
    }

    @Override
    public int getShadowRadius(int original)
    {
        // The radius is read through getInt, so it is a plain integer rather than a colour.
        return getInt(original, RES_NAME_SHADOW_RADIUS);
    }
}
