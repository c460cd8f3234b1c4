package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;
import android.view.ViewGroup;

public final class MarginBottomAttr extends AutoLayoutAttr {

    public MarginBottomAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = value;
        }
    }

    @Override
    public final int getFlag() {
        return 0x1000;
    }
}
