/*
 * Sets a scaled text size on TextViews and ignores other view types; its flag bit is 0x4.
 */
package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public final class TextSizeAttr extends AutoLayoutAttr {

    public TextSizeAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        // The unit is pixels because the value is already in pixels, which avoids scaling it a
        // second time by density.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
        }
    }

    @Override
    public final int getFlag() {
        return 0x4;
    }
}
