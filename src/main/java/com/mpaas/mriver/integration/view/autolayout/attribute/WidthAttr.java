/*
 * Writes a scaled width into the view's layout params; its flag bit is 0x1.
 */
package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;
import android.view.ViewGroup;

public final class WidthAttr extends AutoLayoutAttr {

    public WidthAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT (-1), WRAP_CONTENT (-2), 0 and 1 fail this check, leaving those widths as
        // they are.
        if (lp.width > 1) {
            lp.width = value;
        }
    }

    @Override
    public final int getFlag() {
        return 0x1;
    }
}
