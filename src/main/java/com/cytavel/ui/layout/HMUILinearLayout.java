package com.cytavel.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The HMUI kit's LinearLayout, the base its layouts use for bars and blocks.
 */
public class HMUILinearLayout extends LinearLayout {

    public HMUILinearLayout(Context context) {
        super(context);
    }

    public HMUILinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMUILinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
