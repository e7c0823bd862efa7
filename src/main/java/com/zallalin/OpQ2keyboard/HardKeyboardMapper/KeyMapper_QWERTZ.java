/*
 * Builds a key table that swaps y and z in both cases, so getKey('y') returns 'z' and getKey('Z')
 * returns 'Y'; other chars get null.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

public class KeyMapper_QWERTZ extends KeyMapper {
    public KeyMapper_QWERTZ(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        mKeyMap.put('y', 'z');
        mKeyMap.put('z', 'y');
        mKeyMap.put('Y', 'Z');
        mKeyMap.put('Z', 'Y');
    }
}
