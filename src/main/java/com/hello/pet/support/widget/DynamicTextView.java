/*
 * Lets links inside the text be tapped without also firing the view's own click. The nested
 * movement method, when attached to a DynamicTextView, finds the ClickableSpan under an ACTION_UP,
 * runs it and sets linkHit; performClick then returns true without calling super, so the view's
 * click listener is skipped. onTouchEvent clears linkHit before passing each event on, so a flag
 * set during one touch event does not carry into later ones.
 */
package com.hello.pet.support.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class DynamicTextView extends AppCompatTextView {
    private static long lastClickTime = 0;
    private static final long CLICK_DELAY = 500;
    public boolean linkHit;

    public DynamicTextView(Context context) {
        super(context);
    }

    public DynamicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        linkHit = false;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (linkHit) {
            return true;
        } else {
            return super.performClick();
        }
    }

    /**
     * One lazily created instance is shared, so the stored down coordinates are shared by every
     * widget that uses it.
     */
    public static class CustomLinkMovementMethod extends LinkMovementMethod {
        private static String TAG = "DynamicTextView";
        static CustomLinkMovementMethod sInstance;

        public static CustomLinkMovementMethod getInstance() {
            if (sInstance == null) {
                sInstance = new CustomLinkMovementMethod();
            }
            return sInstance;
        }

        float x1 = 0;
        float x2 = 0;
        float y1 = 0;
        float y2 = 0;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {

            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Maps the touch into layout coordinates by subtracting padding and adding scroll;
                // e.g. y=120 with 20 top padding and 40 scrolled gives 140.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Spans covering the character offset under the touch; empty when none does.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (action == MotionEvent.ACTION_UP) {
                    x2 = event.getX();
                    y2 = event.getY();
                    // a vertical swipe of more than 50px is not treated as a link click
                    if (y1 - y2 > 50) {
                        // Only vertical travel is tested: down at y1=300 and up at y2=220 is 80
                        // px, so the link is dropped and the event falls through to Touch.
                        Log.i(TAG, "向上滑");
                        link = new ClickableSpan[0];
                    } else if (y2 - y1 > 50) {
                        Log.i(TAG, "向下滑");
                        link = new ClickableSpan[0];
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    x1 = event.getX();
                    y1 = event.getY();
                }
                // On ACTION_DOWN a found link is not consumed here; the event still reaches Touch
                // below, and only ACTION_UP fires the span.
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                        if (widget instanceof DynamicTextView) {
                            ((DynamicTextView) widget).linkHit = true;
                        }
                        link[0].onClick(widget);
                        return true;
                    }
                } else {
                    Selection.removeSelection(buffer);
                }
            }

            // ACTION_MOVE, ACTION_CANCEL and any up or down that did not fire a link go to Touch,
            // which handles drag scrolling.
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
