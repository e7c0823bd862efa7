/*
 * Maps characters from US-layout key positions to Cyrillic. An unshifted letter or punctuation
 * char yields a lowercase letter, and its shifted form yields the capital. The constructor fills
 * this table first, then the base class builds long-press entries from the on-screen keyboard.
 * Chars with no entry, such as digits or '%', get null from getKey.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

public class KeyMapper_Russian extends KeyMapper {

    public KeyMapper_Russian(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        // Backtick, brackets, semicolon, quote, comma and period carry letters here, so '[' gives
        // 'х' and ',' gives 'б'.
        mKeyMap.put('`', 'ё');
        mKeyMap.put('q', 'й');
        mKeyMap.put('w', 'ц');
        mKeyMap.put('e', 'у');
        mKeyMap.put('r', 'к');
        mKeyMap.put('t', 'е');
        mKeyMap.put('y', 'н');
        mKeyMap.put('u', 'г');
        mKeyMap.put('i', 'ш');
        mKeyMap.put('o', 'щ');
        mKeyMap.put('p', 'з');
        mKeyMap.put('[', 'х');
        mKeyMap.put(']', 'ъ');
        mKeyMap.put('a', 'ф');
        mKeyMap.put('s', 'ы');
        mKeyMap.put('d', 'в');
        mKeyMap.put('f', 'а');
        mKeyMap.put('g', 'п');
        mKeyMap.put('h', 'р');
        mKeyMap.put('j', 'о');
        mKeyMap.put('k', 'л');
        mKeyMap.put('l', 'д');
        mKeyMap.put(';', 'ж');
        mKeyMap.put('\'', 'э');
        mKeyMap.put('z', 'я');
        mKeyMap.put('x', 'ч');
        mKeyMap.put('c', 'с');
        mKeyMap.put('v', 'м');
        mKeyMap.put('b', 'и');
        mKeyMap.put('n', 'т');
        mKeyMap.put('m', 'ь');
        mKeyMap.put(',', 'б');
        mKeyMap.put('.', 'ю');
        // Since the period key gives 'ю', slash supplies the period, and shifted slash supplies
        // the comma below.
        mKeyMap.put('/', '.');

        // Shifted counterparts follow the same order, so '~' gives 'Ё' and '{' gives 'Х'.
        mKeyMap.put('~', 'Ё');
        mKeyMap.put('Q', 'Й');
        mKeyMap.put('W', 'Ц');
        mKeyMap.put('E', 'У');
        mKeyMap.put('R', 'К');
        mKeyMap.put('T', 'Е');
        mKeyMap.put('Y', 'Н');
        mKeyMap.put('U', 'Г');
        mKeyMap.put('I', 'Ш');
        mKeyMap.put('O', 'Щ');
        mKeyMap.put('P', 'З');
        mKeyMap.put('{', 'Х');
        mKeyMap.put('}', 'Ъ');
        mKeyMap.put('A', 'Ф');
        mKeyMap.put('S', 'Ы');
        mKeyMap.put('D', 'В');
        mKeyMap.put('F', 'А');
        mKeyMap.put('G', 'П');
        mKeyMap.put('H', 'Р');
        mKeyMap.put('J', 'О');
        mKeyMap.put('K', 'Л');
        mKeyMap.put('L', 'Д');
        mKeyMap.put(':', 'Ж');
        mKeyMap.put('"', 'Э');
        mKeyMap.put('Z', 'Я');
        mKeyMap.put('X', 'Ч');
        mKeyMap.put('C', 'С');
        mKeyMap.put('V', 'М');
        mKeyMap.put('B', 'И');
        mKeyMap.put('N', 'Т');
        mKeyMap.put('M', 'Ь');
        mKeyMap.put('<', 'Б');
        mKeyMap.put('>', 'Ю');

        // In the entries that follow, '!' maps to itself, so getKey returns '!' rather than null,
        // while '%' and '*' have no entry and give null.
        mKeyMap.put('?', ',');
        // Shift+Number Row
        mKeyMap.put('!', '!');
        mKeyMap.put('@', '"');
        mKeyMap.put('#', '№');
        mKeyMap.put('$', ';');
        mKeyMap.put('^', ':');
        mKeyMap.put('&', '?');
        mKeyMap.put('|', '/');
    }
}
