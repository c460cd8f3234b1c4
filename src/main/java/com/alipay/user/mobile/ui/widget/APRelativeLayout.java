/*
 * A RelativeLayout that measures itself at the default size when it has no layout params. Any
 * measuring failure is rethrown with its own id and its children's ids attached. Click listeners
 * are wrapped by APViewEventHelper before they are registered.
 */
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class APRelativeLayout extends RelativeLayout {

	public APRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public APRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public APRelativeLayout(Context context) {
		super(context);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try{
			if(this.getLayoutParams() == null){
				// Without layout params, the size comes from getDefaultSize on the suggested
				// minimum and the spec instead of from RelativeLayout's child measuring.
				this.setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 
						getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
			}else {
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}catch(Exception e){
			// Builds the message as the layout id followed by "|id" for each non-null child, e.g.
			// APRelativeLayout:5|7|9; the caught exception is kept as the cause.
			StringBuffer stringBuff = new StringBuffer("APRelativeLayout:" + this.getId());
			int childCount = this.getChildCount();
			for(int i=0; i<childCount; i++){
				View childView = this.getChildAt(i);
				if(childView != null){
					stringBuff.append("|"+childView.getId());
				}
			}
			throw new IllegalStateException(stringBuff.toString(), e);
		}
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		super.setOnClickListener(APViewEventHelper.wrapClickListener(l));
	}
}
