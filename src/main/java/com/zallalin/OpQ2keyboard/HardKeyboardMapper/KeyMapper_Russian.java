package com.zallalin.OpQ2keyboard.HardKeyboardMapper;

import com.zallalin.OpQ2keyboard.KeyboardView;

/**
 * Maps each US key position onto the Russian ЙЦУКЕН layout, including the punctuation keys that
 * hold letters.
 */
public class KeyMapper_Russian extends KeyMapper {

    public KeyMapper_Russian(KeyboardView kbd) {
        initKeyMap();
        initLongpressKeyMap(kbd);
    }

    @Override
    protected void initKeyMap() {
        super.initKeyMap();
        // Numeric keys are ASCII codes, e.g. 96 is '`' and 91 is '['; the trailing comments give
        // the source character.
        mKeyMap.put(96, 'ё'); // `
        mKeyMap.put(113, 'й'); // q
        mKeyMap.put(119, 'ц'); // w
        mKeyMap.put(101, 'у'); // e
        mKeyMap.put(114, 'к'); // r
        mKeyMap.put(116, 'е'); // t
        mKeyMap.put(121, 'н'); // y
        mKeyMap.put(117, 'г'); // u
        mKeyMap.put(105, 'ш'); // i
        mKeyMap.put(111, 'щ'); // o
        mKeyMap.put(112, 'з'); // p
        mKeyMap.put(91,  'х'); // [
        mKeyMap.put(93,  'ъ'); // ]
        mKeyMap.put(97,  'ф'); // a
        mKeyMap.put(115, 'ы'); // s
        mKeyMap.put(100, 'в'); // d
        mKeyMap.put(102, 'а'); // f
        mKeyMap.put(103, 'п'); // g
        mKeyMap.put(104, 'р'); // h
        mKeyMap.put(106, 'о'); // j
        mKeyMap.put(107, 'л'); // k
        mKeyMap.put(108, 'д'); // l
        // The ; and ' keys carry ж and э, so those symbols cannot be typed directly while this map
        // is active.
        mKeyMap.put(59,  'ж'); // ;
        mKeyMap.put(39,  'э'); // '
        mKeyMap.put(122, 'я'); // z
        mKeyMap.put(120, 'ч'); // x
        mKeyMap.put(99,  'с'); // c
        mKeyMap.put(118, 'м'); // v
        mKeyMap.put(98,  'и'); // b
        mKeyMap.put(110, 'т'); // n
        mKeyMap.put(109, 'ь'); // m
        mKeyMap.put(44,  'б'); // ,
        mKeyMap.put(46,  'ю'); // .
        // With , and . taken by б and ю, / supplies the full stop and Shift+/ supplies the comma.
        mKeyMap.put(47,  '.'); // /

        // Shifted keys arrive as their own characters ({, :, <, ~ and so on), so each shifted
        // symbol needs its own entry.
        mKeyMap.put(126, 'Ё'); // ~
        mKeyMap.put((int) 'Q', 'Й');
        mKeyMap.put((int) 'W', 'Ц');
        mKeyMap.put((int) 'E', 'У');
        mKeyMap.put((int) 'R', 'К');
        mKeyMap.put((int) 'T', 'Е');
        mKeyMap.put((int) 'Y', 'Н');
        mKeyMap.put((int) 'U', 'Г');
        mKeyMap.put((int) 'I', 'Ш');
        mKeyMap.put((int) 'O', 'Щ');
        mKeyMap.put((int) 'P', 'З');
        mKeyMap.put(123,  'Х'); // {
        mKeyMap.put(125,  'Ъ'); // }
        mKeyMap.put((int) 'A', 'Ф');
        mKeyMap.put((int) 'S', 'Ы');
        mKeyMap.put((int) 'D', 'В');
        mKeyMap.put((int) 'F', 'А');
        mKeyMap.put((int) 'G', 'П');
        mKeyMap.put((int) 'H', 'Р');
        mKeyMap.put((int) 'J', 'О');
        mKeyMap.put((int) 'K', 'Л');
        mKeyMap.put((int) 'L', 'Д');
        mKeyMap.put(58,  'Ж'); // :
        mKeyMap.put(34,  'Э'); // "
        mKeyMap.put((int) 'Z', 'Я');
        mKeyMap.put((int) 'X', 'Ч');
        mKeyMap.put((int) 'C', 'С');
        mKeyMap.put((int) 'V', 'М');
        mKeyMap.put((int) 'B', 'И');
        mKeyMap.put((int) 'N', 'Т');
        mKeyMap.put((int) 'M', 'Ь');
        mKeyMap.put((int) '<', 'Б'); // <
        mKeyMap.put((int) '>', 'Ю'); // >

        mKeyMap.put((int) '?',  ','); // ?
        // Shift+Number Row
        mKeyMap.put(33, '!'); // !
        mKeyMap.put(64, '"'); // @
        mKeyMap.put(35, '№'); // #
        mKeyMap.put(36, ';'); // $
        mKeyMap.put(94, ':'); // ^
        mKeyMap.put(38, '?'); // &
        mKeyMap.put(124, '/'); // |
    }
}
