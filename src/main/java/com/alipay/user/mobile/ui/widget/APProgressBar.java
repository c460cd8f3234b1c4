/*
 * A ProgressBar typed as APViewInterface; its three constructors only forward their arguments to
 * the matching ProgressBar constructors.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class APProgressBar extends ProgressBar implements APViewInterface {

	public APProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public APProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public APProgressBar(Context context) {
		super(context);
	}
}
