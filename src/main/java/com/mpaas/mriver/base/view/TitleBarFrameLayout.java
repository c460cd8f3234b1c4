/*
 * Hosts title-bar content in a FrameLayout that every constructor gives an opaque white
 * ColorDrawable background, and that by default consumes every touch event reaching it. The
 * drawable is kept in a field and returned by getContentBgView, so callers can recolor the
 * background in place. setPreventTouchEvent turns the touch consumption off.
 */
package com.mpaas.mriver.base.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TitleBarFrameLayout extends FrameLayout {
	
	private ColorDrawable backgroundDrawable = null;
	/**
	 * Starts true, so touches are consumed until setPreventTouchEvent(false) is called.
	 */
	private boolean preventTouchEvent = true;
	
	public TitleBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBackground();
	}

	public TitleBarFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBackground();
	}

	public TitleBarFrameLayout(Context context) {
		super(context);
		initBackground();
	}
	
    private void initBackground() {
        backgroundDrawable = new ColorDrawable(0xFFFFFFFF);
        setBackground(backgroundDrawable);
    }


    /**
     * Returns the drawable installed at construction; if setBackground is later called with
     * another drawable, this still returns the original one.
     */
    public ColorDrawable getContentBgView() {
        return backgroundDrawable;
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (this.preventTouchEvent) {
			// 如果返回true，父视图就不会调用它自己的ontouchvent方法，则左滑返回操作没有办法进行
			return true;
		}
		// Reports the event as unhandled without calling super, so FrameLayout's own touch
		// handling never runs in this view.
		return false;
	}

	public void setPreventTouchEvent(boolean preventTouchEvent) {
		this.preventTouchEvent = preventTouchEvent;
	}
}
