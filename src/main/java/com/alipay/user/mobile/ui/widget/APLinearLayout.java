/*
 * LinearLayout that implements APViewGroupInterface by returning itself from getView and routing
 * click listeners through APViewEventHelper.wrapClickListener. Its addView overloads and
 * getVisibility only delegate to the superclass.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class APLinearLayout extends LinearLayout implements APViewGroupInterface{

	public APLinearLayout(Context context) {
		
		super(context);
		
	}
	
	public APLinearLayout(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
	}
	
	public void addView(View child, int index, LinearLayout.LayoutParams params) {
        super.addView(child, index, params);
    }
	
	public void addView(View child, LinearLayout.LayoutParams params) {
        super.addView(child, params);
    }
	
	@Override
    public int getVisibility() {
        return super.getVisibility();
    }
	
	@Override
	public View getView() {
		// Returns this layout itself, so callers of the interface work on the real view.
		return this;
	}
	
	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}

}
