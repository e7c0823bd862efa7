package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

/**
 * Swaps q/a and w/z, in both cases, so the two layouts line up; every other key passes through
 * unmapped.
 */
public class KeyMapper_AZERTY extends KeyMapper {
    public KeyMapper_AZERTY(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        // 97 is 'a' and 113 is 'q', so a and q swap.
        mKeyMap.put(97, 'q');
        mKeyMap.put(113, 'a');
        mKeyMap.put((int) 'A', 'Q');
        mKeyMap.put((int) 'Q', 'A');
        // 119 is 'w' and 122 is 'z', so w and z swap.
        mKeyMap.put(119, 'z');
        mKeyMap.put(122, 'w');
        mKeyMap.put((int) 'W', 'Z');
        mKeyMap.put((int) 'Z', 'W');
    }
}
