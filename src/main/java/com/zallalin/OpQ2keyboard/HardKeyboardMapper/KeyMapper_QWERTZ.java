package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

/**
 * Swaps y and z, in both cases; all other keys pass through.
 */
public class KeyMapper_QWERTZ extends KeyMapper {
    public KeyMapper_QWERTZ(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        // 121 is 'y' and 122 is 'z'.
        mKeyMap.put(121, 'z');
        mKeyMap.put(122, 'y');
        mKeyMap.put((int) 'Y', 'Z');
        mKeyMap.put((int) 'Z', 'Y');
    }
}
