package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;
import android.view.ViewGroup;

public final class MarginRightAttr extends AutoLayoutAttr {

    public MarginRightAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin = value;
        }
    }

    @Override
    public final int getFlag() {
        return 0x800;
    }
}
