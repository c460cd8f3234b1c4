// Stand-in for the account SDK's list-dialog row (not served): its text, an icon (resource or
// drawable) and its type (TYPE_IS_SELECTED of the dialog shows the check mark).
package com.alipay.user.mobile.ui.widget;

import android.graphics.drawable.Drawable;

public class PopMenuItem {
    private final CharSequence name;
    private int resId;
    private Drawable drawable;
    private int type;

    public PopMenuItem(CharSequence name) {
        this.name = name;
    }

    public CharSequence getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getType() {
        return type;
    }
}
