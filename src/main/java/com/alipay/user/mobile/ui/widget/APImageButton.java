/*
 * Image button that adds only the APViewInterface marker to ImageButton; each constructor passes
 * straight through to the platform superclass.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class APImageButton extends ImageButton implements APViewInterface{

	public APImageButton(Context context) {
		
		super(context);
	}
	
	public APImageButton(Context context, AttributeSet attrs) {
		
		super(context, attrs	);
	}
	
	public APImageButton(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}

}
