/*
 * Supplies empty onVisible and onInvisible hooks that a subclass can override to react when its
 * page is shown or hidden.
 */
package com.zallalin.OpQ2keyboard.Tutorials.Fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment{
    private static final String TAG = BaseFragment.class.getSimpleName();
	public void onVisible(){

	}
	public void onInvisible(){
	}

}
