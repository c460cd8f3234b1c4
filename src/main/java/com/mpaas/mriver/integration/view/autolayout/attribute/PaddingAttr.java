/*
 * Applies one scaled value to all four paddings, replacing any side-specific padding set earlier.
 */
package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public final class PaddingAttr extends AutoLayoutAttr {

    public PaddingAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        view.setPadding(value, value, value, value);
    }

    @Override
    public final int getFlag() {
        return 0x8;
    }
}
