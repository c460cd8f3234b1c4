package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public final class PaddingBottomAttr extends AutoLayoutAttr {

    public PaddingBottomAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), value);
    }

    @Override
    public final int getFlag() {
        return 0x80;
    }
}
