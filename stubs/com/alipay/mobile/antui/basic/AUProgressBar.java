// Stand-in for the AntUI progress bar (not served): the platform progress bar.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AUProgressBar extends ProgressBar {
    public AUProgressBar(Context context) {
        super(context);
    }

    public AUProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
