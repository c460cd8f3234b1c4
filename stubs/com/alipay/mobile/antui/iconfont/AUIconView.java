// Stand-in for the AntUI icon-font view (not served): the icon-font glyphs are not packaged here,
// so an icon name shows the app drawable of the same name, when there is one.
package com.alipay.mobile.antui.iconfont;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AUIconView extends AppCompatImageView {
    public AUIconView(Context context) {
        super(context);
    }

    public AUIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AUIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIconByName(String name) {
        setContentDescription(name);
        int resId = name == null ? 0
                : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }
}
