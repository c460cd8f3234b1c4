package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public final class PaddingTopAttr extends AutoLayoutAttr {

    public PaddingTopAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        view.setPadding(view.getPaddingLeft(), value, view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public final int getFlag() {
        return 0x20;
    }
}
