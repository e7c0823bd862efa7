/*
 * Adds doubled-key pairs to the base converter's table after the base init: a repeated plain
 * consonant such as ㄱㄱ yields ㄲ, and a repeated vowel such as ㅗㅗ yields ㅛ.
 */
package com.zallalin.OpQ2keyboard.LetterConverter.SoftKeyboard;

import com.zallalin.OpQ2keyboard.LetterConverter.LetterConverter;

/**
 * Pressing a key twice gives its tense consonant or its second vowel.
 */
public class LetterConverter_SoftKeyboard_Hangul_DANMOEUM extends LetterConverter {
    @Override
    protected void init() {
        super.init();
        add("ㄱㄱ", 'ㄲ', -1);
        add("ㅅㅅ", 'ㅆ', -1);
        add("ㄷㄷ", 'ㄸ', -1);
        add("ㅈㅈ", 'ㅉ', -1);
        add("ㅂㅂ", 'ㅃ', -1);
        add("ㅗㅗ", 'ㅛ', -1);
        add("ㅜㅜ", 'ㅠ', -1);
        add("ㅓㅓ", 'ㅕ', -1);
        add("ㅏㅏ", 'ㅑ', -1);
        add("ㅐㅐ", 'ㅒ', -1);
        add("ㅔㅔ", 'ㅖ', -1);
    }
}
