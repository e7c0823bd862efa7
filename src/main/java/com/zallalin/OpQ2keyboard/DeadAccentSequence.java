/*
 * Dead-accent compose sequence: execute sends the composed string to the user's onText, falling
 * back to NFC of the reversed buffer when the lookup gives an empty result, and static helpers
 * give an accent's spacing form.
 */
package com.zallalin.OpQ2keyboard;

import android.text.TextUtils;

import java.text.Normalizer;

public class DeadAccentSequence extends ComposeBase {
    public static String getSpacing(char nonspacingAccent) {
        String spacing;

        // Tries a table lookup, then NFC of a space plus the accent, then the bare accent, so a
        // non-null string is always returned.
        spacing = DeadAccentSequence.get("◌" + nonspacingAccent);
        if (spacing == null) {
            spacing = normalize(" " + nonspacingAccent);
        }
        if (spacing == null) {
            spacing = "" + nonspacingAccent;
        }

        return spacing;
    }

    public static String normalize(String text) {
        String normalized = mMap.get(text);
        if (normalized == null) {
            normalized = Normalizer.normalize(text, Normalizer.Form.NFC);
        }
        return normalized;
    }

    public DeadAccentSequence(ComposeSequencing user) {
        init(user);
    }

    @Override
    public boolean execute(int keyCode) {
        boolean finish = true;
        String composed = executeToString(keyCode);
        do {
            if (composed == null)
                break;

            if (TextUtils.isEmpty(composed)) {
                int codepoint = composeBuffer.codePointAt(composeBuffer.length() - 1);
                int charType = Character.getType(codepoint);

                if (charType == Character.NON_SPACING_MARK) {
                    break;
                }

                // Reversing moves the base letter ahead of the accents typed before it, e.g. a
                // combining acute then "e" becomes "e" plus acute, which NFC turns into "é".
                composeBuffer.reverse();
                composed = Normalizer.normalize(composeBuffer.toString(), Normalizer.Form.NFC);
                if (TextUtils.isEmpty(composed)) {
                    break;
                }
            }

            clear();
            composeUser.onText(composed);

            finish = false;
        } while (false);

        return finish;
    }
}
