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
        mKeyMap.put((int) 'a', 'ㅁ'); // A: ㅁ
        mKeyMap.put((int) 'b', 'ㅠ'); // B: ㅠ
        mKeyMap.put((int) 'c', 'ㅊ'); // C: ㅊ
        mKeyMap.put((int) 'd', 'ㅇ'); // D: ㅇ
        mKeyMap.put((int) 'e', 'ㄷ'); // E: ㄷ
        mKeyMap.put((int) 'f', 'ㄹ'); // F: ㄹ
        mKeyMap.put((int) 'g', 'ㅎ'); // G: ㅎ
        mKeyMap.put((int) 'h', 'ㅗ'); // H: ㅗ
        mKeyMap.put((int) 'i', 'ㅑ'); // I: ㅑ
        mKeyMap.put((int) 'j', 'ㅓ'); // J: ㅓ
        mKeyMap.put((int) 'k', 'ㅏ'); // K: ㅏ
        mKeyMap.put((int) 'l', 'ㅣ'); // L: ㅣ
        mKeyMap.put((int) 'm', 'ㅡ'); // M: ㅡ
        mKeyMap.put((int) 'n', 'ㅜ'); // N: ㅜ
        mKeyMap.put((int) 'o', 'ㅐ'); // O: ㅐ
        mKeyMap.put((int) 'p', 'ㅔ'); // P: ㅔ
        mKeyMap.put((int) 'q', 'ㅂ'); // Q: ㅂ
        mKeyMap.put((int) 'r', 'ㄱ'); // R: ㄱ
        mKeyMap.put((int) 's', 'ㄴ'); // S: ㄴ
        mKeyMap.put((int) 't', 'ㅅ'); // T: ㅅ
        mKeyMap.put((int) 'u', 'ㅕ'); // U: ㅕ
        mKeyMap.put((int) 'v', 'ㅍ'); // V: ㅍ
        mKeyMap.put((int) 'w', 'ㅈ'); // W: ㅈ
        mKeyMap.put((int) 'x', 'ㅌ'); // X: ㅌ
        mKeyMap.put((int) 'y', 'ㅛ'); // Y: ㅛ
        mKeyMap.put((int) 'z', 'ㅋ'); // Z: ㅋ

        // Shift gives the same jamo here, so capitals still produce Hangul.
        mKeyMap.put((int) 'A', 'ㅁ'); // A: ㅁ
        mKeyMap.put((int) 'B', 'ㅠ'); // B: ㅠ
        mKeyMap.put((int) 'C', 'ㅊ'); // C: ㅊ
        mKeyMap.put((int) 'D', 'ㅇ'); // D: ㅇ
        // Shift on E gives the tense ㄸ instead of ㄷ; R, Q, T and W follow the same pattern.
        mKeyMap.put((int) 'E', 'ㄸ'); // E: ㄸ
        mKeyMap.put((int) 'F', 'ㄹ'); // F: ㄹ
        mKeyMap.put((int) 'G', 'ㅎ'); // G: ㅎ
        mKeyMap.put((int) 'H', 'ㅗ'); // H: ㅗ
        mKeyMap.put((int) 'I', 'ㅑ'); // I: ㅑ
        mKeyMap.put((int) 'J', 'ㅓ'); // J: ㅓ
        mKeyMap.put((int) 'K', 'ㅏ'); // K: ㅏ
        mKeyMap.put((int) 'L', 'ㅣ'); // L: ㅣ
        mKeyMap.put((int) 'M', 'ㅡ'); // M: ㅡ
        mKeyMap.put((int) 'N', 'ㅜ'); // N: ㅜ
        // Shift on O and P gives ㅒ and ㅖ instead of ㅐ and ㅔ.
        mKeyMap.put((int) 'O', 'ㅒ'); // O: ㅒ
        mKeyMap.put((int) 'P', 'ㅖ'); // P: ㅖ
        mKeyMap.put((int) 'Q', 'ㅃ'); // Q: ㅃ
        mKeyMap.put((int) 'R', 'ㄲ'); // R: ㄲ
        mKeyMap.put((int) 'S', 'ㄴ'); // S: ㄴ
        mKeyMap.put((int) 'T', 'ㅆ'); // T: ㅆ
        mKeyMap.put((int) 'U', 'ㅕ'); // U: ㅕ
        mKeyMap.put((int) 'V', 'ㅍ'); // V: ㅍ
        mKeyMap.put((int) 'W', 'ㅉ'); // W: ㅉ
        mKeyMap.put((int) 'X', 'ㅌ'); // X: ㅌ
        mKeyMap.put((int) 'Y', 'ㅛ'); // Y: ㅛ
        mKeyMap.put((int) 'Z', 'ㅋ'); // Z: ㅋ
    }
}
