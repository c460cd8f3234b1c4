// Stand-in for the AntUI title bar (not served): a horizontal bar whose right-hand text button is
// hidden until it gets a text.
package com.alipay.mobile.antui.basic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class AUTitleBar extends LinearLayout {
    private final Button rightButton;

    public AUTitleBar(Context context) {
        this(context, null);
    }

    public AUTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        rightButton = new Button(context);
        rightButton.setVisibility(View.GONE);
        addView(rightButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
        rightButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public Button getRightButton() {
        return rightButton;
    }
}
