/*
 * Base class for a panel owned by a service; the view is created once, on demand, and a subclass
 * hook then runs to wire it up.
 */
package com.zallalin.OpQ2keyboard.Translate;

import android.app.Service;
import android.view.View;

public abstract class AbstractView<T extends Service> {
    private T mService;
    private View mContentView;

    public AbstractView(T service) {
        mService = service;
    }

    public final T getService() {
        return mService;
    }

    abstract View onCreateView();

    abstract void onViewCreated();

    /**
     * onViewCreated runs only after mContentView is assigned and non-null, so calling getView()
     * inside the hook returns the new view instead of recursing.
     */
    public final View getView() {
        if (mContentView == null) {
            mContentView = onCreateView();
            if (mContentView != null) {
                this.onViewCreated();
            }
        }
        return mContentView;
    }
}
