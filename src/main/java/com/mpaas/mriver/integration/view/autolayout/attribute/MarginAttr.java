package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;
import android.view.ViewGroup;

public final class MarginAttr extends AutoLayoutAttr {

    public MarginAttr(int value) {
        super(value);
    }

    @Override
    public final void applyValue(View view, int value) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(value, value, value, value);
        }
    }

    @Override
    public final int getFlag() {
        return 0x100;
    }
}
