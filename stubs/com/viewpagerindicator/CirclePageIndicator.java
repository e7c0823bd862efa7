/*
 * Stand-in for com.viewpagerindicator.CirclePageIndicator, which no registry serves: the tutorial
 * only imports it and declares a field of it, so a plain View with the usual constructors lets
 * the code build and run. It draws no page dots.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {
	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
