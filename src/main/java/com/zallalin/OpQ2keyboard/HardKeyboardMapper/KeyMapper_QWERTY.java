/*
 * The constructor leaves the base key table empty, so getKey returns null for every char; only
 * long-press entries are built.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

public class KeyMapper_QWERTY extends KeyMapper {

    public KeyMapper_QWERTY(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }
}
