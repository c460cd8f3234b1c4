/*
 * A LinearLayout whose height follows its width times a ratio, which is read from XML or set in
 * code.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cytavel.hellobikeatlas.R;

public class RatioLinearLayout extends LinearLayout{

    private float ratio;

    public RatioLinearLayout(Context context) {
        super(context);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioLinearLayout);
        // Uses 1.0 when the attribute is absent, which gives a square; recycle releases the array
        // after the read.
        ratio = a.getFloat(R.styleable.RatioLinearLayout_ratio,1.0f);
        a.recycle();
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RatioLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces the parent's height spec with an exact one: a width of 1080 and a ratio of 0.5
        // give a height of 540, and the cast drops any fraction.
        super.onMeasure(widthMeasureSpec ,
                MeasureSpec.makeMeasureSpec((int)(MeasureSpec.getSize(widthMeasureSpec) * ratio), MeasureSpec.EXACTLY));
    }
}
