/*
 * Compose sequence that binds to its user by passing it to the inherited init.
 */
package com.zallalin.OpQ2keyboard;

public class ComposeSequence extends ComposeBase {
    public ComposeSequence(ComposeSequencing user) {
        init(user);
    }
}
