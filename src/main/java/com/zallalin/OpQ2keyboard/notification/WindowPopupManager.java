/*
 * A popup window whose content is inflated from popup_window_ad and that appears pinned to the top
 * of the window holding a given anchor view. The constructor sets the content, the soft-input mode
 * and a default size of 100 by 100. setSize can change that size before show is called.
 */
package com.zallalin.OpQ2keyboard.notification;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zallalin.OpQ2keyboard.R;

public class WindowPopupManager extends PopupWindow {

    private Context mContext;
    private View rootView;

    public WindowPopupManager(Context context, View view) {
        super(context);

        mContext = context;
        rootView = view;

        setContentView(createCustomView());

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // setWidth and setHeight take raw pixels, so this is 100 px square, not 100 dp.
        setSize(100, 100);
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    private View createCustomView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.popup_window_ad, null, false);
    }

    public void show() {
        // The anchor view only supplies the window to attach to. The position comes from
        // Gravity.TOP with zero x and y offsets.
        showAtLocation(rootView, Gravity.TOP, 0, 0);
    }
}
