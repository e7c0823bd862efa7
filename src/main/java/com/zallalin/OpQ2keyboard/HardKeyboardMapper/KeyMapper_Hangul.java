package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

/**
 * Maps Latin letters onto the Dubeolsik positions and returns compatibility jamo, not the
 * conjoining jamo also listed above.
 */
public class KeyMapper_Hangul extends KeyMapper {

    public KeyMapper_Hangul(KeyboardView kbd) {
        super();
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        // Upper case repeats the lower-case jamo except on the keys with a tense consonant or a
        // second vowel: E, O, P, Q, R, T and W.
        super.initKeyMap();

        /*	Hangul Jamo * (or Hangul Compatibility Jamo *)
        |       1100..115F; Hangul Choseong
        |       1160..11A7; Hangul Jungseong
        |       11A8..11FF; Hangul Jongseong
        |       3130..318F; Hangul Compatibility Jamo
        |       A960..A97F; Hangul Jamo Extended-A
        |       D7B0..D7FF; Hangul Jamo Extended-B
        |
        |
		consonant
		ᄀᄁᄂᄃᄄᄅᄆᄇᄈᄉᄊᄋᄌᄍᄎᄏᄐᄑᄒ
        ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ
        ㄳㄵㄶㄺㄻㄼㄽㄾㄿㅀㅄ
		vowel
		ᅡᅢᅣᅤᅥᅦᅧᅨᅩᅪᅫᅬᅭᅮᅯᅰᅱᅲᅳᅴᅵ
        ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ
         */

        // Dubeolsik Hangul keyboard layout
        mKeyMap.put('a', 'ㅁ'); // A: ㅁ
        mKeyMap.put('b', 'ㅠ'); // B: ㅠ
        mKeyMap.put('c', 'ㅊ'); // C: ㅊ
        mKeyMap.put('d', 'ㅇ'); // D: ㅇ
        mKeyMap.put('e', 'ㄷ'); // E: ㄷ
        mKeyMap.put('f', 'ㄹ'); // F: ㄹ
        mKeyMap.put('g', 'ㅎ'); // G: ㅎ
        mKeyMap.put('h', 'ㅗ'); // H: ㅗ
        mKeyMap.put('i', 'ㅑ'); // I: ㅑ
        mKeyMap.put('j', 'ㅓ'); // J: ㅓ
        mKeyMap.put('k', 'ㅏ'); // K: ㅏ
        mKeyMap.put('l', 'ㅣ'); // L: ㅣ
        mKeyMap.put('m', 'ㅡ'); // M: ㅡ
        mKeyMap.put('n', 'ㅜ'); // N: ㅜ
        mKeyMap.put('o', 'ㅐ'); // O: ㅐ
        mKeyMap.put('p', 'ㅔ'); // P: ㅔ
        mKeyMap.put('q', 'ㅂ'); // Q: ㅂ
        mKeyMap.put('r', 'ㄱ'); // R: ㄱ
        mKeyMap.put('s', 'ㄴ'); // S: ㄴ
        mKeyMap.put('t', 'ㅅ'); // T: ㅅ
        mKeyMap.put('u', 'ㅕ'); // U: ㅕ
        mKeyMap.put('v', 'ㅍ'); // V: ㅍ
        mKeyMap.put('w', 'ㅈ'); // W: ㅈ
        mKeyMap.put('x', 'ㅌ'); // X: ㅌ
        mKeyMap.put('y', 'ㅛ'); // Y: ㅛ
        mKeyMap.put('z', 'ㅋ'); // Z: ㅋ

        // Shift gives the same jamo here, so capitals still produce Hangul.
        mKeyMap.put('A', 'ㅁ'); // A: ㅁ
        mKeyMap.put('B', 'ㅠ'); // B: ㅠ
        mKeyMap.put('C', 'ㅊ'); // C: ㅊ
        mKeyMap.put('D', 'ㅇ'); // D: ㅇ
        // Shift on E gives the tense ㄸ instead of ㄷ; R, Q, T and W follow the same pattern.
        mKeyMap.put('E', 'ㄸ'); // E: ㄸ
        mKeyMap.put('F', 'ㄹ'); // F: ㄹ
        mKeyMap.put('G', 'ㅎ'); // G: ㅎ
        mKeyMap.put('H', 'ㅗ'); // H: ㅗ
        mKeyMap.put('I', 'ㅑ'); // I: ㅑ
        mKeyMap.put('J', 'ㅓ'); // J: ㅓ
        mKeyMap.put('K', 'ㅏ'); // K: ㅏ
        mKeyMap.put('L', 'ㅣ'); // L: ㅣ
        mKeyMap.put('M', 'ㅡ'); // M: ㅡ
        mKeyMap.put('N', 'ㅜ'); // N: ㅜ
        // Shift on O and P gives ㅒ and ㅖ instead of ㅐ and ㅔ.
        mKeyMap.put('O', 'ㅒ'); // O: ㅒ
        mKeyMap.put('P', 'ㅖ'); // P: ㅖ
        mKeyMap.put('Q', 'ㅃ'); // Q: ㅃ
        mKeyMap.put('R', 'ㄲ'); // R: ㄲ
        mKeyMap.put('S', 'ㄴ'); // S: ㄴ
        mKeyMap.put('T', 'ㅆ'); // T: ㅆ
        mKeyMap.put('U', 'ㅕ'); // U: ㅕ
        mKeyMap.put('V', 'ㅍ'); // V: ㅍ
        mKeyMap.put('W', 'ㅉ'); // W: ㅉ
        mKeyMap.put('X', 'ㅌ'); // X: ㅌ
        mKeyMap.put('Y', 'ㅛ'); // Y: ㅛ
        mKeyMap.put('Z', 'ㅋ'); // Z: ㅋ
    }
}
