/*
 * Writes a scaled height into the view's layout params; its flag bit is 0x2.
 */
package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;
import android.view.ViewGroup;

public final class HeightAttr extends AutoLayoutAttr {

    public HeightAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT (-1), WRAP_CONTENT (-2), 0 and 1 all fail this check, so those heights are
        // kept.
        if (lp.height > 1) {
            lp.height = value;
        }
    }

    @Override
    public final int getFlag() {
        return 0x2;
    }
}
