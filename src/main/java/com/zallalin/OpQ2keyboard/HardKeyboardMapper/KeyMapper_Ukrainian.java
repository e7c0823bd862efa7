/*
 * Maps characters from US-layout key positions to Cyrillic letters, lowercase for unshifted chars
 * and capitals for shifted ones. Long-press entries are built from the on-screen keyboard
 * afterwards. Chars without an entry, such as digits or '%', get null from getKey.
 */
package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

public class KeyMapper_Ukrainian extends KeyMapper {

    public KeyMapper_Ukrainian(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        // Letters also sit on backtick, brackets, semicolon, quote, comma and period, so '`' gives
        // 'ё' and '.' gives 'ю'.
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
        // Right bracket gives 'ї', and its shifted form '}' gives 'Ї' further down.
        mKeyMap.put(']', 'ї');
        mKeyMap.put('a', 'ф');
        // Lowercase 's' yields 'і', and shifted 'S' yields 'І'.
        mKeyMap.put('s', 'і');
        mKeyMap.put('d', 'в');
        mKeyMap.put('f', 'а');
        mKeyMap.put('g', 'п');
        mKeyMap.put('h', 'р');
        mKeyMap.put('j', 'о');
        mKeyMap.put('k', 'л');
        mKeyMap.put('l', 'д');
        mKeyMap.put(';', 'ж');
        // The quote key yields 'є', and the double quote, its shifted form, yields 'Є'.
        mKeyMap.put('\'', 'є');
        mKeyMap.put('z', 'я');
        mKeyMap.put('x', 'ч');
        mKeyMap.put('c', 'с');
        mKeyMap.put('v', 'м');
        mKeyMap.put('b', 'и');
        mKeyMap.put('n', 'т');
        mKeyMap.put('m', 'ь');
        mKeyMap.put(',', 'б');
        mKeyMap.put('.', 'ю');
        // Since the period key gives 'ю', slash supplies the period, and shifted '?' supplies the
        // comma.
        mKeyMap.put('/', '.');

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
        mKeyMap.put('}', 'Ї');
        mKeyMap.put('A', 'Ф');
        mKeyMap.put('S', 'І');
        mKeyMap.put('D', 'В');
        mKeyMap.put('F', 'А');
        mKeyMap.put('G', 'П');
        mKeyMap.put('H', 'Р');
        mKeyMap.put('J', 'О');
        mKeyMap.put('K', 'Л');
        mKeyMap.put('L', 'Д');
        mKeyMap.put(':', 'Ж');
        mKeyMap.put('"', 'Є');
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
        // and '|' gives '/'.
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
