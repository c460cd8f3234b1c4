/*
 * Link movement method that still sends touches to clickable spans, but turns a release that hit
 * no span into a click on the TextView's parent, so the surrounding row responds. One shared
 * instance is created lazily and handed out.
 */
package com.cytavel.bundlelibrary.util.spannablestring;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

public class CustomLinkMovementMethod extends LinkMovementMethod {
	private static CustomLinkMovementMethod instance;

	public static CustomLinkMovementMethod getInstance() {
		if (instance == null) {
			instance = new CustomLinkMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
		MotionEvent event) {
		boolean result = super.onTouchEvent(widget, buffer, event);
		if (!result && event.getAction() == MotionEvent.ACTION_UP) { //非span点击，由父组件进行处理
			ViewParent parent = widget.getParent();
			// When the parent is not a ViewGroup, nothing is clicked and the false result from
			// super is returned.
			if (parent instanceof ViewGroup) {
				//dispath click event to parent
				return ((ViewGroup) parent).performClick();
			}
		}
		return result;
	}
}
