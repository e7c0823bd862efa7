/*
 * Lets a panel report a title, which the tab host uses as its tab name.
 */
package com.zallalin.OpQ2keyboard.Translate;

public interface ITitleExists {
    void setTitle(CharSequence title);

    CharSequence getTitle();
}
