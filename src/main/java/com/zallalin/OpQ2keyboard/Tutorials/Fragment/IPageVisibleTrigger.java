/*
 * Declares a pair of callbacks for a page being shown and hidden, matching BaseFragment's hook
 * names.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

public interface IPageVisibleTrigger {
	public void onVisible();
	public void onInvisible();
}
