package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public final class PaddingRightAttr extends AutoLayoutAttr {

    public PaddingRightAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), value, view.getPaddingBottom());
    }

    @Override
    public final int getFlag() {
        return 0x40;
    }
}
