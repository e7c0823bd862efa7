/*
 * Lets a panel refresh its content when it becomes the visible tab.
 */
package com.zallalin.OpQ2keyboard.Translate;

public interface IUpdatable {
    void updateView();
}
