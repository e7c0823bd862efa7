/*
 * Builds a fixed lookup table that turns the numeric key codes a web browser reports into Android
 * KeyEvent codes, and fills it once when the class is first loaded. The two add overloads are the
 * only writers. The character form stores a char by its UTF-16 value, the integer form stores a
 * raw code, and both put into the one shared static HashMap. The named int constants give readable
 * names to browser codes. Looking up a code that was never added returns null from the map, so
 * callers must handle a missing key.
 */
package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import android.view.KeyEvent;

import java.util.HashMap;

public class RemoteKeyEvent {
    // Browser key codes mapped to Android key codes
    public static final HashMap<Integer, Integer> sRemoteKeyMap = new HashMap<>();

    private static void add(Character from, Integer to) {
        // The char is widened to its code point, so 'A' is stored under 65 and '1' under 49;
        // letters must be passed as capitals to line up with the browser codes.
        sRemoteKeyMap.put((int) from.charValue(), to);
    }

    private static void add(Integer from, Integer to) {
        sRemoteKeyMap.put(from, to);
    }

    /**
     * Compile-time constants in the browser's numbering, used as map keys below; they are not
     * Android codes, e.g. KEYCODE_ENTER here is 13, and the map sends it on to
     * KeyEvent.KEYCODE_ENTER.
     */
    public static final int KEYCODE_BACKSPACE = 8;
    public static final int KEYCODE_TAB = 9;
    public static final int KEYCODE_ENTER = 13;
    public static final int KEYCODE_SHIFT_LEFT = 16;
    public static final int KEYCODE_CTRL_LEFT = 17;
    public static final int KEYCODE_ALT_LEFT = 18;
    public static final int KEYCODE_PAUSE_BREAK = 19;
    public static final int KEYCODE_CAPSLOCK = 20;
    public static final int KEYCODE_HANJA = 25;
    public static final int KEYCODE_ESC = 27;
    public static final int KEYCODE_SPACE = 32;
    public static final int KEYCODE_PAGE_UP = 33;
    public static final int KEYCODE_PAGE_DOWN = 34;
    public static final int KEYCODE_END = 35;
    public static final int KEYCODE_HOME = 36;
    public static final int KEYCODE_DPAD_LEFT = 37;
    public static final int KEYCODE_DPAD_UP = 38;
    public static final int KEYCODE_DPAD_RIGHT = 39;
    public static final int KEYCODE_DPAD_DOWN = 40;
    public static final int KEYCODE_INSERT = 45;
    public static final int KEYCODE_DELETE = 46;
    public static final int KEYCODE_WIN_LEFT = 91;
    public static final int KEYCODE_WIN_RIGHT = 92;
    public static final int KEYCODE_MENU_RIGHT = 93;
    public static final int KEYCODE_F1 = 112;
    public static final int KEYCODE_F2 = 113;
    public static final int KEYCODE_F3 = 114;
    public static final int KEYCODE_F4 = 115;
    public static final int KEYCODE_F5 = 116;
    public static final int KEYCODE_F6 = 117;
    public static final int KEYCODE_F7 = 118;
    public static final int KEYCODE_F8 = 119;
    public static final int KEYCODE_F9 = 120;
    public static final int KEYCODE_F10 = 121;
    public static final int KEYCODE_F11 = 122;
    public static final int KEYCODE_F12 = 123;
    public static final int KEYCODE_SCROLL_LOCK = 145;
    public static final int KEYCODE_SHIFT_RIGHT = 16;
    public static final int KEYCODE_CTRL_RIGHT = 25;
    public static final int KEYCODE_ALT_RIGHT = 229;
    public static final int KEYCODE_LANGUAGE = 21;

    static {
        // Top-row digits '0' to '9' widen to 48 to 57, the same numbers the browser reports for
        // those keys.
        add(Character.valueOf('1'), KeyEvent.KEYCODE_1);
        add(Character.valueOf('2'), KeyEvent.KEYCODE_2);
        add(Character.valueOf('3'), KeyEvent.KEYCODE_3);
        add(Character.valueOf('4'), KeyEvent.KEYCODE_4);
        add(Character.valueOf('5'), KeyEvent.KEYCODE_5);
        add(Character.valueOf('6'), KeyEvent.KEYCODE_6);
        add(Character.valueOf('7'), KeyEvent.KEYCODE_7);
        add(Character.valueOf('8'), KeyEvent.KEYCODE_8);
        add(Character.valueOf('9'), KeyEvent.KEYCODE_9);
        add(Character.valueOf('0'), KeyEvent.KEYCODE_0);
        // Numpad0 .. Numpad9
        add(96, KeyEvent.KEYCODE_0);
        // Numpad codes 96 to 105 map to the same Android digit codes as the top row, so 96 and 48
        // both yield KeyEvent.KEYCODE_0 and the receiver cannot tell them apart.
        add(97, KeyEvent.KEYCODE_1);
        add(98, KeyEvent.KEYCODE_2);
        add(99, KeyEvent.KEYCODE_3);
        add(100, KeyEvent.KEYCODE_4);
        add(101, KeyEvent.KEYCODE_5);
        add(102, KeyEvent.KEYCODE_6);
        add(103, KeyEvent.KEYCODE_7);
        add(104, KeyEvent.KEYCODE_8);
        add(105, KeyEvent.KEYCODE_9);
        // Capitals fill codes 65 to 90; lowercase chars would land on 97 to 122 and overwrite the
        // numpad, numpad-operator and F-key entries.
        add(Character.valueOf('A'), KeyEvent.KEYCODE_A);
        add(Character.valueOf('B'), KeyEvent.KEYCODE_B);
        add(Character.valueOf('C'), KeyEvent.KEYCODE_C);
        add(Character.valueOf('D'), KeyEvent.KEYCODE_D);
        add(Character.valueOf('E'), KeyEvent.KEYCODE_E);
        add(Character.valueOf('F'), KeyEvent.KEYCODE_F);
        add(Character.valueOf('G'), KeyEvent.KEYCODE_G);
        add(Character.valueOf('H'), KeyEvent.KEYCODE_H);
        add(Character.valueOf('I'), KeyEvent.KEYCODE_I);
        add(Character.valueOf('J'), KeyEvent.KEYCODE_J);
        add(Character.valueOf('K'), KeyEvent.KEYCODE_K);
        add(Character.valueOf('L'), KeyEvent.KEYCODE_L);
        add(Character.valueOf('M'), KeyEvent.KEYCODE_M);
        add(Character.valueOf('N'), KeyEvent.KEYCODE_N);
        add(Character.valueOf('O'), KeyEvent.KEYCODE_O);
        add(Character.valueOf('P'), KeyEvent.KEYCODE_P);
        add(Character.valueOf('Q'), KeyEvent.KEYCODE_Q);
        add(Character.valueOf('R'), KeyEvent.KEYCODE_R);
        add(Character.valueOf('S'), KeyEvent.KEYCODE_S);
        add(Character.valueOf('T'), KeyEvent.KEYCODE_T);
        add(Character.valueOf('U'), KeyEvent.KEYCODE_U);
        add(Character.valueOf('V'), KeyEvent.KEYCODE_V);
        add(Character.valueOf('W'), KeyEvent.KEYCODE_W);
        add(Character.valueOf('X'), KeyEvent.KEYCODE_X);
        add(Character.valueOf('Y'), KeyEvent.KEYCODE_Y);
        add(Character.valueOf('Z'), KeyEvent.KEYCODE_Z);
        // Codes 186 to 222 are punctuation keys; each maps to that key's unshifted Android code.
        add(192, KeyEvent.KEYCODE_GRAVE);
        add(189, KeyEvent.KEYCODE_MINUS);
        add(187, KeyEvent.KEYCODE_EQUALS);
        add(186, KeyEvent.KEYCODE_SEMICOLON);
        add(222, KeyEvent.KEYCODE_APOSTROPHE);
        add(220, KeyEvent.KEYCODE_BACKSLASH);
        add(191, KeyEvent.KEYCODE_SLASH);
        add(188, KeyEvent.KEYCODE_COMMA);
        add(190, KeyEvent.KEYCODE_PERIOD);
        // Numpad operator codes reuse the main-keyboard Android codes, so 111 and 191 both give
        // KEYCODE_SLASH, and 109 and 189 both give KEYCODE_MINUS.
        add(111, KeyEvent.KEYCODE_SLASH);
        add(106, KeyEvent.KEYCODE_STAR);
        add(107, KeyEvent.KEYCODE_PLUS);
        add(109, KeyEvent.KEYCODE_MINUS);
        add(KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_SHIFT_LEFT);
        add(KEYCODE_CTRL_LEFT, KeyEvent.KEYCODE_CTRL_LEFT);
        add(KEYCODE_ALT_LEFT, KeyEvent.KEYCODE_ALT_LEFT);
        add(KEYCODE_SPACE, KeyEvent.KEYCODE_SPACE);
        add(KEYCODE_ENTER, KeyEvent.KEYCODE_ENTER);
        // Browser Backspace (8) goes to KeyEvent.KEYCODE_DEL, which on Android deletes backward;
        // browser Delete (46) is sent to KEYCODE_FORWARD_DEL further down.
        add(KEYCODE_BACKSPACE, KeyEvent.KEYCODE_DEL);
        add(KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
        add(KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        add(KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        add(KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        add(KEYCODE_TAB, KeyEvent.KEYCODE_TAB);
        add(KEYCODE_CAPSLOCK, KeyEvent.KEYCODE_CAPS_LOCK);
        // Escape becomes the Android Back key, not an escape key code.
        add(KEYCODE_ESC, KeyEvent.KEYCODE_BACK);
        add(KEYCODE_PAUSE_BREAK, KeyEvent.KEYCODE_BREAK);
        // HANJA maps to -9999, which is not one of the KeyEvent constants used in this table, so a
        // lookup returns a non-null but non-standard code for it.
        add(KEYCODE_HANJA, -9999);
        add(KEYCODE_F1, KeyEvent.KEYCODE_F1);
        add(KEYCODE_F2, KeyEvent.KEYCODE_F2);
        add(KEYCODE_F3, KeyEvent.KEYCODE_F3);
        add(KEYCODE_F4, KeyEvent.KEYCODE_F4);
        add(KEYCODE_F5, KeyEvent.KEYCODE_F5);
        add(KEYCODE_F6, KeyEvent.KEYCODE_F6);
        add(KEYCODE_F7, KeyEvent.KEYCODE_F7);
        add(KEYCODE_F8, KeyEvent.KEYCODE_F8);
        add(KEYCODE_F9, KeyEvent.KEYCODE_F9);
        add(KEYCODE_F10, KeyEvent.KEYCODE_F10);
        add(KEYCODE_F11, KeyEvent.KEYCODE_F11);
        add(KEYCODE_F12, KeyEvent.KEYCODE_F12);
        add(KEYCODE_LANGUAGE, KeyEvent.KEYCODE_LANGUAGE_SWITCH);
        add(KEYCODE_INSERT, KeyEvent.KEYCODE_INSERT);
        add(KEYCODE_DELETE, KeyEvent.KEYCODE_FORWARD_DEL);
        // Home and End map to the MOVE_HOME and MOVE_END cursor codes, not to the Android HOME
        // key.
        add(KEYCODE_HOME, KeyEvent.KEYCODE_MOVE_HOME);
        add(KEYCODE_END, KeyEvent.KEYCODE_MOVE_END);
        add(KEYCODE_PAGE_UP, KeyEvent.KEYCODE_PAGE_UP);
        add(KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_PAGE_DOWN);
        // numpad "."
        add(110, KeyEvent.KEYCODE_PERIOD);
    }
}
