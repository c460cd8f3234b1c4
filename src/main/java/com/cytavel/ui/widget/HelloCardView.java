package com.cytavel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The rounded card that HMUIShadowLayout puts its content in; corners, background and content
 * padding are the CardView's.
 */
public class HelloCardView extends CardView {

    public HelloCardView(Context context) {
        super(context);
    }

    public HelloCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelloCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
