/*
 * A FrameLayout whose children, when inflated from XML at runtime, get layout params that also
 * parse auto-layout dimension attributes into an AutoLayoutInfo. Code that rescales children can
 * then read that info through AutoLayoutInfoProvider. In the layout editor preview, plain
 * FrameLayout params are returned instead, so no info exists there. onMeasure only delegates to
 * the parent.
 */
package com.mpaas.mriver.integration.view.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AutoLayoutFrameLayout extends FrameLayout implements AutoLayoutView {

    public AutoLayoutFrameLayout(Context context) {
        super(context);
    }

    public AutoLayoutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLayoutFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLayoutFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // isInEditMode is true inside layout preview tools, where the auto-layout parsing is
        // bypassed.
        if (!isInEditMode()) {
            return new FrameLayoutParams(getContext(), attrs);
        } else {
            return super.generateLayoutParams(attrs);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    final class FrameLayoutParams extends LayoutParams implements AutoLayoutInfoProvider {

        AutoLayoutInfo info;

        FrameLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Parsed once per child at inflation; the same info object is returned on every later
            // call.
            info = AutoLayoutInfo.parse(c, attrs);
        }

        @Override
        public final AutoLayoutInfo getAutoLayoutInfo() {
            return info;
        }
    }
}
