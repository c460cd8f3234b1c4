package com.dalbelio.hybrid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the H5 navigation bar: its background is one colour drawable that the title bar
 * recolours and fades (getContentBgView).
 */
public class CytaVelH5TitleBarFrameLayout extends FrameLayout {

    private final ColorDrawable contentBgView = new ColorDrawable(Color.WHITE);

    public CytaVelH5TitleBarFrameLayout(Context context) {
        this(context, null);
    }

    public CytaVelH5TitleBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(contentBgView);
    }

    public ColorDrawable getContentBgView() {
        return contentBgView;
    }
}
