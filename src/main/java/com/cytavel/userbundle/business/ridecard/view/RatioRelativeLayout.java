/*
 * A RelativeLayout whose height follows its width times a ratio read from XML.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cytavel.hellobikeatlas.R;

public class RatioRelativeLayout extends RelativeLayout{

    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        // Reads relativeRatio, an attribute separate from the linear layout's ratio, and uses 1.0
        // when it is absent.
        ratio = a.getFloat(R.styleable.RatioRelativeLayout_relativeRatio,1.0f);
        a.recycle();
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height spec: a width of 720 and a ratio of 1.5 give an exact height
        // of 1080. For an AT_MOST width the size used is the upper limit, not the final measured
        // width.
        super.onMeasure(widthMeasureSpec ,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
    }
}
