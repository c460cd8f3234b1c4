/*
 * Link movement that keeps span clicks working while passing other taps on a TextView to its
 * parent container, shared as one lazily created instance.
 */
package com.cytavel.allpay.utils.SpannableString;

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
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean onTouch = super.onTouchEvent(widget, buffer, event);
        // On finger-up with no span consuming the touch, the parent ViewGroup's click runs and its
        // result is returned; otherwise the TextView's own result stands.
        if (!onTouch && event.getAction() == MotionEvent.ACTION_UP) {
            ViewParent parent = widget.getParent();
            if (parent instanceof ViewGroup) {
                return ((ViewGroup) parent).performClick();
            }
        }
        return onTouch;
    }
}
