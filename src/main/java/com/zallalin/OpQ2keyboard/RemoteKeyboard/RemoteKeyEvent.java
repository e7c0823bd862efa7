package com.zallalin.OpQ2keyboard.RemoteKeyboard;

import java.util.HashMap;

public class RemoteKeyEvent {
    // Browser key codes mapped to Android key codes
    public static final HashMap<Integer, Integer> sRemoteKeyMap = new HashMap<>();

    private static void add(Character from, Integer to) {
        sRemoteKeyMap.put((int) from.charValue(), to);
    }

    private static void add(Integer from, Integer to) {
        sRemoteKeyMap.put(from, to);
    }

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
        add(Character.valueOf('1'), 8);
        add(Character.valueOf('2'), 9);
        add(Character.valueOf('3'), 10);
        add(Character.valueOf('4'), 11);
        add(Character.valueOf('5'), 12);
        add(Character.valueOf('6'), 13);
        add(Character.valueOf('7'), 14);
        add(Character.valueOf('8'), 15);
        add(Character.valueOf('9'), 16);
        add(Character.valueOf('0'), 7);
        // Numpad0 .. Numpad9
        add(96, 7);
        add(97, 8);
        add(98, 9);
        add(99, 10);
        add(100, 11);
        add(101, 12);
        add(102, 13);
        add(103, 14);
        add(104, 15);
        add(105, 16);
        add(Character.valueOf('A'), 29);
        add(Character.valueOf('B'), 30);
        add(Character.valueOf('C'), 31);
        add(Character.valueOf('D'), 32);
        add(Character.valueOf('E'), 33);
        add(Character.valueOf('F'), 34);
        add(Character.valueOf('G'), 35);
        add(Character.valueOf('H'), 36);
        add(Character.valueOf('I'), 37);
        add(Character.valueOf('J'), 38);
        add(Character.valueOf('K'), 39);
        add(Character.valueOf('L'), 40);
        add(Character.valueOf('M'), 41);
        add(Character.valueOf('N'), 42);
        add(Character.valueOf('O'), 43);
        add(Character.valueOf('P'), 44);
        add(Character.valueOf('Q'), 45);
        add(Character.valueOf('R'), 46);
        add(Character.valueOf('S'), 47);
        add(Character.valueOf('T'), 48);
        add(Character.valueOf('U'), 49);
        add(Character.valueOf('V'), 50);
        add(Character.valueOf('W'), 51);
        add(Character.valueOf('X'), 52);
        add(Character.valueOf('Y'), 53);
        add(Character.valueOf('Z'), 54);
        add(192, 68);
        add(189, 69);
        add(187, 70);
        add(186, 74);
        add(222, 75);
        add(220, 73);
        add(191, 76);
        add(188, 55);
        add(190, 56);
        add(111, 76);
        add(106, 17);
        add(107, 81);
        add(109, 69);
        add(16, 59);
        add(17, 113);
        add(18, 57);
        add(32, 62);
        add(13, 66);
        add(8, 67);
        add(37, 21);
        add(38, 19);
        add(39, 22);
        add(40, 20);
        add(9, 61);
        add(20, 115);
        add(27, 4);
        add(19, 121);
        add(25, -9999);
        add(112, 131);
        add(113, 132);
        add(114, 133);
        add(115, 134);
        add(116, 135);
        add(117, 136);
        add(118, 137);
        add(119, 138);
        add(120, 139);
        add(121, 140);
        add(122, 141);
        add(123, 142);
        add(21, 204);
        add(45, 124);
        add(46, 112);
        add(36, 122);
        add(35, 123);
        add(33, 92);
        add(34, 93);
        // numpad "."
        add(110, 56);
    }
}
