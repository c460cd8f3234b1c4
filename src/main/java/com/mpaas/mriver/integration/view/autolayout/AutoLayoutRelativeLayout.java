/*
 * A RelativeLayout whose children, when inflated from XML at runtime, get layout params that also
 * parse auto-layout dimension attributes into an AutoLayoutInfo. Rescaling code reads that info
 * through AutoLayoutInfoProvider. In the layout editor preview, plain RelativeLayout params are
 * returned, so no info exists there. onMeasure adds nothing beyond the parent's measuring.
 */
package com.mpaas.mriver.integration.view.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoLayoutRelativeLayout extends RelativeLayout implements AutoLayoutView {
    public AutoLayoutRelativeLayout(Context context) {
        super(context);
    }

    public AutoLayoutRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLayoutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLayoutRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // isInEditMode is true in layout preview tools, where the auto-layout params are not
        // created.
        if (!isInEditMode()) {
            return new RelativeLayoutParams(getContext(), attrs);
        } else {
            return super.generateLayoutParams(attrs);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    final class RelativeLayoutParams extends LayoutParams implements AutoLayoutInfoProvider {
        AutoLayoutInfo info;

        RelativeLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Parsed once per child at inflation, after the standard params have read their rules
            // and margins.
            info = AutoLayoutInfo.parse(c, attrs);
        }

        @Override
        public final AutoLayoutInfo getAutoLayoutInfo() {
            return info;
        }
    }

}
