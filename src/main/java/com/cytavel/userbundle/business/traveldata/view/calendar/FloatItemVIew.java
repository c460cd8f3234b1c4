/*
 * A LinearLayout that inflates user_item_travel_float_view into itself and shows a single mileage
 * text. setData sets that text and reports the TextView's width. mWidth follows the layout's own
 * width through onSizeChanged.
 */
package com.cytavel.userbundle.business.traveldata.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;

public class FloatItemVIew extends LinearLayout {

    private TextView mileageTv;

    public FloatItemVIew(Context context) {
        super(context);
        init();
    }

    public FloatItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_item_travel_float_view, this);
        mileageTv = (TextView) view.findViewById(R.id.mileageTv);
    }
    /**
     * Returns the mileage TextView's text size in pixels.
     */
    public float getTextSize(){
        return mileageTv.getTextSize();
    }

    /**
     * Last width passed to onSizeChanged; it stays 0 until the first layout.
     */
    public int mWidth =0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
    }

    /**
     * Returns the width from the TextView's most recent measure pass. The new text is reflected
     * only after the view is measured again, and the value is 0 before any measure has run.
     */
    public int setData(String mileage){
        mileageTv.setText(mileage);
        int measuredWidth = mileageTv.getMeasuredWidth();
        return measuredWidth;
    }





}
