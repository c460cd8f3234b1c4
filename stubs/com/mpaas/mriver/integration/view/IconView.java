// Stand-in for the mPaaS icon-font view (not served): a frame holding one centred glyph of an
// icon font from the app's assets.
package com.mpaas.mriver.integration.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.mobile.antui.iconfont.manager.TypefaceCache;

public class IconView extends FrameLayout {
    private final TextView glyph;

    public IconView(Context context) {
        super(context);
        glyph = new TextView(context);
        glyph.setGravity(Gravity.CENTER);
        addView(glyph, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setIconfontFileName(String assetPath) {
        Typeface typeface = TypefaceCache.getTypeface(getContext(), "", assetPath);
        if (typeface != null) {
            glyph.setTypeface(typeface);
        }
    }

    public void setTypeface(Typeface typeface) {
        glyph.setTypeface(typeface);
    }

    public void setIconfontUnicode(String unicode) {
        glyph.setText(unicode);
    }

    public void setIconfontSize(int sizeDp) {
        glyph.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setIconfontColor(int color) {
        glyph.setTextColor(color);
    }

    public void setIconfontColor(String color) {
        glyph.setTextColor(Color.parseColor(color));
    }
}
