/*
 * Builds a key table that swaps a with q and w with z in both cases, so getKey('a') returns 'q';
 * every other char gets null.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

public class KeyMapper_AZERTY extends KeyMapper {
    public KeyMapper_AZERTY(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        mKeyMap.put('a', 'q');
        mKeyMap.put('q', 'a');
        mKeyMap.put('A', 'Q');
        mKeyMap.put('Q', 'A');
        mKeyMap.put('w', 'z');
        mKeyMap.put('z', 'w');
        mKeyMap.put('W', 'Z');
        mKeyMap.put('Z', 'W');
    }
}
