package com.zallalin.OpQ2keyboard;

import android.view.inputmethod.EditorInfo;

/**
 * An interface that has {@link EditorInfo}-related methods needed by Compose key sequences.
 */
interface ComposeSequencing {
    /**
     * Receives the finished text once a sequence produces output.
     */
    void onText(CharSequence text);
    void updateShiftKeyState(EditorInfo attr);
    EditorInfo getCurrentInputEditorInfo();
}
