/*
 * Translates characters from a hardware keyboard into layout-specific characters through two
 * lookup tables keyed by the incoming char. A subclass constructor fills mKeyMap through an
 * overridden initKeyMap, which must call the base version first so the table exists. It then
 * builds mLongpressKeyMap from the on-screen keyboard's letter keys. Both getters return null when
 * a table was never built or has no entry for the char.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import android.util.SparseArray;

import com.zallalin.OpQ2keyboard.KeyboardBase;
import com.zallalin.OpQ2keyboard.KeyboardView;

import java.util.List;

public abstract class KeyMapper {
    protected SparseArray<Character> mKeyMap;
    protected SparseArray<String> mLongpressKeyMap;

    public Character getKey(char keyCode) {
        return getKeyMap() == null ? null : getKeyMap().get(keyCode);
    }
    private SparseArray<Character> getKeyMap() {
        return mKeyMap;
    }

    public String getLongpressKey(char keyCode) {
        return getLongpressKeyMap() == null ? null : getLongpressKeyMap().get(keyCode);
    }
    private SparseArray<String> getLongpressKeyMap() {
        return mLongpressKeyMap;
    }

    protected void initKeyMap() {
        mKeyMap = new SparseArray<>();
    }

    /**
     * With a null kbd, mLongpressKeyMap stays null, so getLongpressKey returns null for every
     * char.
     */
    protected void initLongpressKeyMap(KeyboardView kbd) {
        if (kbd != null) {
            mLongpressKeyMap = new SparseArray<>();
            List<KeyboardBase.Key> keys = kbd.getKeyboard().getKeys();
            for (int i = 0; i < keys.size(); i++) {
                KeyboardBase.Key key = keys.get(i);
                int primaryCode = key.getPrimaryCode();
                // Only keys whose primary code is a letter get an entry, and their popup
                // characters are filtered to letters too. A popup of "é1è" stores "éè", and a
                // popup with no letters stores an empty string.
                if (Character.isLetter(primaryCode)) {
                    CharSequence popup = key.popupCharacters;
                    if (popup != null) {
                        StringBuilder popupCharacters = new StringBuilder();
                        for (int j=0; j<popup.length(); j++) {
                            char popupChar = popup.charAt(j);
                            if (Character.isLetter(popupChar))
                                popupCharacters.append(popupChar);
                        }
                        mLongpressKeyMap.put((char) key.getPrimaryCode(), popupCharacters.toString());
                    }
                }
            }
        }
    }
}
