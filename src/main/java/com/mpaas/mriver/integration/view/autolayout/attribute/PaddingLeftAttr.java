package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public final class PaddingLeftAttr extends AutoLayoutAttr {

    public PaddingLeftAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        view.setPadding(value, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
    }

    @Override
    public final int getFlag() {
        return 0x10;
    }
}
