/*
 * Turns touches on a TextView into link clicks. On press it finds the ClickableSpan under the
 * finger, selects that span's text and records the time. On release it fires that span only if the
 * release comes less than CLICK_DELAY milliseconds after the press, so a long hold does not click.
 * Touches that miss every span clear the selection and go to the standard link handling.
 */
package com.hello.pet.livefeed.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * Created lazily and shared, so every TextView given getInstance() also shares the one press
     * timestamp below.
     */
    private static LinkMovementClickMethod sInstance;
    private long lastClickTime;//点击的时间戳
    private static final long CLICK_DELAY = 500;//时间戳规定的时间范围

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Moves the touch point from view coordinates into layout coordinates by removing
            // padding and adding scroll, so it can be mapped to a line and then to a character
            // offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // Example: a press at 1000 ms and a release at 1300 ms gives 300 < 500, so the
                    // first span is clicked. A release at 1600 ms gives 600 and does nothing, but
                    // the event is still consumed.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Other actions, and presses or releases away from any span, fall through to
        // LinkMovementMethod.
        return super.onTouchEvent(widget, buffer, event);
    }
}
