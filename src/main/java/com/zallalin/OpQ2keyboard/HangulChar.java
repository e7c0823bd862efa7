/*
 * Holds one Hangul letter or syllable as three slot indexes (initial, vowel, final; -1 when
 * empty). It converts them to and from chars in the compatibility jamo block (from U+3131) and the
 * precomposed block (U+AC00 to U+D7A3) with the arithmetic 0xAC00 + (initial × 21 + vowel) × 28 +
 * final slot. init decodes a char into the slots, the setters and deleters edit them, and toChar
 * or appendCanonicalForm read them back. Static helpers combine or split compound jamo through
 * triple tables and classify or shift letters. The static block runs after the letter-to-index
 * arrays are filled and inverts them into the tables the getters read.
 */
package com.zallalin.OpQ2keyboard;

import java.util.Locale;

/*
// Two types of 2-letter combinations.
// One is combined and handled by an Unicode,
// the other one is just composed by normal 2 letters.
// We need to break the combined letter to write 2-letter combinations.
// E.g. 삯 = ㄴ + ㅏ + ㄳ = ㄴ + ㅏ + ㄱ + ㅅ (2-letter combination + 2-letter combination).
*/

public class HangulChar {
    /**
     * Returned by combineLetter, toSingleConsonant and toChar to mean no letter; it is char 0, not
     * a jamo.
     */
    public static final char UNCOMBINABLE = (char) 0;

    /*
     * Hangul constants. HT: Hangul, Choseong (initial consonant), Jungseong (vowel), Jongseong
     * (final consonant).
     */
    private static final int HT_JUNG_COUNT = 21;
    /**
     * Final slot 0 means no final consonant, which is why the stored final index is one less than
     * its slot.
     */
    private static final int HT_JONG_COUNT = 28;
    /**
     * Same value as HT_GABWOO; with HT_HEEWOO it bounds the 11172 = 19 × 21 × 28 precomposed
     * syllables.
     */
    private static final int HT_STARTCODE = 44032;
    private static final int HT_GABWOO = 0xac00, HT_HEEWOO = 0xd7a3;
    /**
     * Offsets into the lookup tables below are measured from this code point, the consonant ㄱ.
     */
    private static final int HT_COMPAT_STARTCODE = 12593;// 0x3131, Hangul Compatibility Jamo
    // Offset of the first vowel from the start of the compatibility jamo block
    private static final int HT_INITIAL_CONSONANT_COUNT = 30;
    /**
     * Placeholders: the static block replaces both arrays with inverted tables sized from the last
     * entry of each letter-to-index table.
     */
    private static char[] FINAL_CONSONANT_TO_LETTER = new char[HT_JONG_COUNT];
    private static char[] INITIAL_CONSONANT_TO_LETTER = new char[HT_JONG_COUNT];
    /**
     * Indexed by a consonant's offset from ㄱ (30 entries, ㄱ to ㅎ); each value is the final slot
     * minus one, so ㄱ maps to 0 and slot 1, and -1 marks letters that can't close a syllable. The
     * last entry must stay the largest, since it sizes the inverse table.
     */
    private static int[] LETTER_TO_FINAL_CONSONANT = new int[] {
            0, 1, 2, 3, 4, 5, 6,
            -1,// Compat
            7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
            -1,// Compat
            17,
            18, 19, 20, 21,
            -1,// Compat
            22, 23, 24, 25, 26
    };
    /**
     * Same offset indexing for initials: values 0 to 18 are the initial index, -1 marks letters
     * that can't start a syllable, and again the last entry is the largest.
     */
    private static int[] LETTER_TO_INITIAL_CONSONANT = new int[] {
            0, 1,
            -1,// Compat
            2,
            -1,// Compat
            -1, 3, 4, 5,
            -1,// Compat
            -1,// Compat
            -1,// Compat
            -1,// Compat
            -1,// Compat
            -1,// Compat
            -1,// Compat
            6, 7, 8,
            -1,// Compat
            9, 10, 11, 12, 13, 14, 15, 16, 17, 18
    };
    /**
     * Rows of three chars: first letter, second letter, and the compound they form; combineLetter
     * matches the first two columns in order and breakCombinedLetter searches the third.
     */
    private static char[] VOWEL_COMBINATION = new char[] {
            'ㅗ', 'ㅏ', 'ㅘ',
            'ㅗ', 'ㅐ', 'ㅙ',
            'ㅗ', 'ㅣ', 'ㅚ',
            'ㅜ', 'ㅓ', 'ㅝ',
            'ㅜ', 'ㅔ', 'ㅞ',
            'ㅜ', 'ㅣ', 'ㅟ',
            'ㅡ', 'ㅣ', 'ㅢ'
    };
    /**
     * Same row layout for consonant clusters; double consonants such as ㄲ are absent, so
     * appendCanonicalForm leaves them whole.
     */
    private static char[] CONSONANT_COMBINATION = new char[] {
            'ㄱ', 'ㅅ', 'ㄳ',
            'ㄴ', 'ㅈ', 'ㄵ',
            'ㄴ', 'ㅎ', 'ㄶ',
            'ㄹ', 'ㄱ', 'ㄺ',
            'ㄹ', 'ㅁ', 'ㄻ',
            'ㄹ', 'ㅂ', 'ㄼ',
            'ㄹ', 'ㅅ', 'ㄽ',
            'ㄹ', 'ㅌ', 'ㄾ',
            'ㄹ', 'ㅍ', 'ㄿ',
            'ㄹ', 'ㅎ', 'ㅀ',
            'ㅂ', 'ㅅ', 'ㅄ'
    };

    /**
     * Inverts a letter-to-index table: slot consonant receives the compatibility char at offset i,
     * skipping -1; sizing from the last entry gives 27 slots for finals and 19 for initials.
     */
    private static char[] buildConsonantToLetterTable(int[] letterToConsonant) {
        char[] table = new char[letterToConsonant[letterToConsonant.length - 1] + 1];
        for (int i = 0; i < letterToConsonant.length; ++i) {
            int consonant = letterToConsonant[i];
            if (consonant != -1) {
                table[consonant] = (char) (i + HT_COMPAT_STARTCODE);
            }
        }

        return table;
    }

    public static char[] breakCombinedConsonant(char consonant) {
        return breakCombinedLetter(CONSONANT_COMBINATION, consonant);
    }

    /**
     * Scans the third column and returns a new two-char array with the parts of a compound, e.g. ㄳ
     * gives {ㄱ, ㅅ}, or null when the letter is not a compound.
     */
    private static char[] breakCombinedLetter(char[] letterCombinationTable, char letter) {
        char[] result = null;
        char[] letters = new char[2]; // 조합형 글자는 모두 2글자씩이다.

        for (int i = 2; i < letterCombinationTable.length; i += 3) {
            if (letter == letterCombinationTable[i]) {
                letters[0] = letterCombinationTable[i - 2];
                letters[1] = letterCombinationTable[i - 1];
                result = letters;
                break;
            }
        }
        return result;
    }

    public static char[] breakCombinedVowel(char vowel) {
        return breakCombinedLetter(VOWEL_COMBINATION, vowel);
    }

    public static char combineConsonant(char consonant1, char consonant2) {
        return combineLetter(CONSONANT_COMBINATION, consonant1, consonant2);
    }

    /**
     * Order matters: (ㄱ, ㅅ) yields ㄳ but (ㅅ, ㄱ) yields UNCOMBINABLE; the length check guards the i
     * + 1 and i + 2 reads.
     */
    private static char combineLetter(char[] letterCombinationtable, char l1, char l2) {
        char result = UNCOMBINABLE;
        if ((letterCombinationtable.length % 3) != 0)
            throw new IllegalArgumentException(
                    "The size of letterCombinationTable should be multiple of 3");

        for (int i = 0; i < letterCombinationtable.length; i += 3) {
            if (l1 == letterCombinationtable[i] && l2 == letterCombinationtable[i + 1]) {
                result = letterCombinationtable[i + 2];
                break;
            }
        }
        return result;
    }

    public static char combineVowel(char vowel1, char vowel2) {
        return combineLetter(VOWEL_COMBINATION, vowel1, vowel2);
    }

    /*
     * True, if letter is settable as a final consonant.
     */
    public static boolean finalConsonantSettable(char letter) {
        return getFinalConsonantIndex(letter) != -1;
    }

    /**
     * The range check keeps vowels and other chars from indexing the table; they get -1.
     */
    private static int getFinalConsonantIndex(char consonant) {
        int index;
        if (consonant >= 'ㄱ' && consonant <= 'ㅎ')// Compat jamo
            index = LETTER_TO_FINAL_CONSONANT[(int) consonant - HT_COMPAT_STARTCODE];
        else
            index = -1;
        return index;
    }

    /*
     * Returns true if consonant is a letter representing two consonant.
     */
    public static boolean isDoubleConsonant(char consonant) {
        boolean result = false;
        switch (consonant) {
            case 'ㄲ':
            case 'ㄸ':
            case 'ㅃ':
            case 'ㅆ':
            case 'ㅉ':
                result = true;
                break;
        }
        return result;
    }

    public static boolean isDoubleVowel(char vowel) {
        boolean result;
        switch (vowel) {
            case 'ㅑ':
            case 'ㅒ':
            case 'ㅕ':
            case 'ㅖ':
            case 'ㅛ':
            case 'ㅠ':
                result = true;
                break;
            default:
                result = false;
        }
        return result;
    }

    /**
     * No range check here: the caller must pass a letter from ㄱ to ㅎ, or the index falls outside
     * the table and an ArrayIndexOutOfBoundsException is thrown.
     */
    public static boolean isValidConsonantForInitial(char consonant) {
        return LETTER_TO_INITIAL_CONSONANT[(int) consonant - HT_COMPAT_STARTCODE] != -1;
    }

    /**
     * Ranges are tested in order; ㄱ..ㅎ and ㅏ..ㅣ are the compatibility consonants and vowels, and
     * the syllable range is the whole precomposed block.
     */
    public static LetterType letterType(char ch) {
        LetterType result;
        if ('ㄱ' <= ch && ch <= 'ㅎ') {
            result = LetterType.CONSONANT;
        } else if ('ㅏ' <= ch && ch <= 'ㅣ') {
            result = LetterType.VOWEL;
        } else if (HT_GABWOO <= ch && ch <= HT_HEEWOO) {
            result = LetterType.SYLLABLE;
        } else {
            result = LetterType.NON_KOREAN;
        }
        return result;
    }

    public static char toDoubleVowel(char vowel) {
        // Any vowel other than the six listed returns 0, the same value as UNCOMBINABLE.
        char result = 0;
        switch (vowel) {
            case 'ㅏ':
                result = 'ㅑ';
                break;
            case 'ㅐ':
                result = 'ㅒ';
                break;
            case 'ㅓ':
                result = 'ㅕ';
                break;
            case 'ㅔ':
                result = 'ㅖ';
                break;
            case 'ㅗ':
                result = 'ㅛ';
                break;
            case 'ㅜ':
                result = 'ㅠ';
                break;
        }
        return result;
    }

    public static char toSingleConsonant(char consonant) {
        char result;
        if (isDoubleConsonant(consonant)) {
            // In the compatibility block each double consonant directly follows its single form,
            // so ㄲ minus one is ㄱ.
            result = (char) (consonant - 1);
        } else {
            result = UNCOMBINABLE;
        }
        return result;
    }

    public static int toUpperCase(int codepoint) {
        int result;
        switch (codepoint) {
            case 'ㄱ':
            case 'ㄷ':
            case 'ㅂ':
            case 'ㅅ':
            case 'ㅈ':
                // ㄱ, ㄷ, ㅂ, ㅅ and ㅈ become their doubles one code point later (ㄱ to ㄲ), and ㅐ, ㅔ
                // become ㅒ, ㅖ two later; other code points use Java's case mapping.
                result = codepoint + 1;
                break;
            case 'ㅐ':
            case 'ㅔ':
                result = codepoint + 2;
                break;
            default:
                result = Character.toUpperCase(codepoint);
        }
        return result;
    }

    public static String toUpperCase(Locale locale, String s) {
        return null;
    }

    /**
     * Slot indexes: initial 0 to 18, vowel 0 to 20, final 0 to 26 (one below the syllable's final
     * slot); -1 means absent.
     */
    private int mInitialConsonant = -1;
    private int mVowel = -1;
    private int mFinalConsonant = -1;

    public HangulChar() {
    }

    public HangulChar(char letter) {
        init(letter);
    }

    /**
     * Splits compound vowels and final clusters but leaves the initial whole, e.g. 삯 appends ㅅ ㅏ ㄱ
     * ㅅ; the char count equals getNumberOfComposedLetters.
     */
    public void appendCanonicalForm(final StringBuilder sb) {
        if (hasInitialConsonant())
            sb.append(getInitialConsonant());
        if (hasVowel()) {
            char vowel = getVowel();
            appendCombinedLetters(breakCombinedVowel(vowel), vowel, sb);
        }
        if (hasFinalConsonant()) {
            char consonant = getFinalConsonant();
            appendCombinedLetters(breakCombinedConsonant(consonant), consonant, sb);
        }
    }

    private void appendCombinedLetters(final char[] letters, char combined,
                                       final StringBuilder sb) {
        if (letters != null)
            sb.append(letters);
        else
            sb.append(combined);
    }

    public void deleteFinalConsonant() {
        mFinalConsonant = -1;
    }

    public void deleteInitialConsonant() {
        mInitialConsonant = -1;
    }

    public void deleteVowel() {
        mVowel = -1;
    }

    public char getFinalConsonant() {
        if (!hasFinalConsonant())
            throw new IllegalStateException("No final consonant");
        return (FINAL_CONSONANT_TO_LETTER[mFinalConsonant]);
    }

    public char getInitialConsonant() {
        if (!hasInitialConsonant())
            throw new IllegalStateException("No initial consonant");
        return (INITIAL_CONSONANT_TO_LETTER[mInitialConsonant]);
    }

    /**
     * Counts what appendCanonicalForm writes: 삯 gives 1 + 1 + 2 = 4.
     */
    public int getNumberOfComposedLetters() {
        int result = 0;
        if (hasInitialConsonant())
            result = 1;
        if (hasVowel())
            if (breakCombinedVowel(getVowel()) == null)
                result++;
            else
                result += 2;
        if (hasFinalConsonant()) {
            if (breakCombinedConsonant(getFinalConsonant()) == null)
                result++;
            else
                result += 2;
        }
        return result;
    }

    public char getVowel() {
        if (!hasVowel())
            throw new IllegalStateException("No vowel");
        // Inverse of setVowel: index 0 plus 0x3131 plus 30 is ㅏ.
        return (char) (mVowel + HT_COMPAT_STARTCODE + HT_INITIAL_CONSONANT_COUNT);
    }

    public boolean hasFinalConsonant() {
        return mFinalConsonant != -1;
    }

    public boolean hasInitialConsonant() {
        return mInitialConsonant != -1;
    }

    public boolean hasVowel() {
        return mVowel != -1;
    }

    public void init(char letter) {
        LetterType letterType = letterType(letter);
        switch (letterType) {
            case NON_KOREAN:
                deleteInitialConsonant();
                deleteVowel();
                deleteFinalConsonant();
                break;
            case CONSONANT:
                // Throws IllegalArgumentException for a compound consonant such as ㄳ, which has no
                // initial index.
                setInitialConsonant(letter);
                deleteVowel();
                deleteFinalConsonant();
                break;
            case VOWEL:
                deleteInitialConsonant();
                setVowel(letter);
                deleteFinalConsonant();
                break;
            case SYLLABLE:
                // Standard decomposition, e.g. 삯 (0xC0AF): temp 5295, initial 5295 / 588 = 9,
                // vowel 3 / 28 = 0, final 5295 % 28 - 1 = 2; a syllable with no final gives -1.
                int temp = (letter - HT_STARTCODE);
                mInitialConsonant = (temp / (HT_JUNG_COUNT * HT_JONG_COUNT));
                mVowel = (temp - (mInitialConsonant * HT_JUNG_COUNT * HT_JONG_COUNT))
                        / HT_JONG_COUNT;
                mFinalConsonant = temp % HT_JONG_COUNT - 1;
                break;
        }
    }

    public void reset() {
        deleteInitialConsonant();
        deleteVowel();
        deleteFinalConsonant();
    }

    public void setFinalConsonant(char consonant) {
        // The index is stored before the check, so a rejected letter also clears any previous
        // final consonant.
        mFinalConsonant = getFinalConsonantIndex(consonant);
        if (!hasFinalConsonant()) {
            throw new IllegalArgumentException("Invalid character for a final consonant");
        }
    }

    public void setInitialConsonant(char consonant) {
        if (consonant < 'ㄱ' || consonant > 'ㅎ') {
            throw new IllegalArgumentException("Invaild character for an initial consonant");
        }
        // A letter in range but without an initial index leaves mInitialConsonant at -1 before the
        // exception is thrown.
        mInitialConsonant =
                LETTER_TO_INITIAL_CONSONANT[(int) consonant - HT_COMPAT_STARTCODE];
        if (!hasInitialConsonant()) {
            throw new IllegalArgumentException("Invaild character for an initial consonant");
        }
    }

    public void setVowel(char vowel) {
        if (vowel < 'ㅏ' || vowel > 'ㅣ') {
            throw new IllegalArgumentException("Invaild character for a vowel");
        }
        // ㅏ sits 30 code points past ㄱ, so ㅏ maps to 0 and ㅣ to 20.
        mVowel = (int) vowel - (HT_COMPAT_STARTCODE + HT_INITIAL_CONSONANT_COUNT);
    }

    /*
     * Returns the current composed letter in char.
     */
    public char toChar() {
        char result;
        boolean hasI = hasInitialConsonant(), hasV = hasVowel(), hasF = hasFinalConsonant();
        if (hasI && hasV) {
            // A missing final gives mFinalConsonant + 1 = 0, the no-final slot, so initial plus
            // vowel always forms a syllable.
            result = (char) (HT_STARTCODE + mInitialConsonant * HT_JUNG_COUNT * HT_JONG_COUNT
                    + mVowel * HT_JONG_COUNT + (mFinalConsonant + 1));
        } else if (hasI && !hasV && !hasF) {
            result = getInitialConsonant();
        } else if (!hasI && hasV && !hasF) {
            result = getVowel();
        } else if (!hasI && !hasV && hasF) {
            result = getFinalConsonant();
        } else if (!hasI && !hasV && !hasF) {
            result = UNCOMBINABLE;
        } else {
            // Reached for an initial with a final but no vowel, or a vowel with a final but no
            // initial.
            throw new IllegalStateException(
                    "Illegal combintation of letters that can't convert to a Unicode char");
        }
        return result;
    }

    static {
        // Static initializers run in textual order, so the letter-to-index arrays above are
        // already filled here.
        FINAL_CONSONANT_TO_LETTER = buildConsonantToLetterTable(LETTER_TO_FINAL_CONSONANT);
        INITIAL_CONSONANT_TO_LETTER = buildConsonantToLetterTable(LETTER_TO_INITIAL_CONSONANT);
    }

    /**
     * Classification returned by letterType; SYLLABLE covers only precomposed syllables, not jamo.
     */
    public enum LetterType {
        CONSONANT,
        NON_KOREAN,
        SYLLABLE,
        VOWEL
    }
}
