/*
 * Base for one scalable dimension: it holds the parsed pixel value and a scale factor, and applyTo
 * passes subclasses the rounded product.
 */
package com.mpaas.mriver.integration.view.autolayout.attribute;

import android.view.View;

public abstract class AutoLayoutAttr {
    private int value;
    private float scale = 1;

    public AutoLayoutAttr(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final void setScale(float scale) {
        this.scale = scale;
    }

    public final void applyTo(View view) {
        // A value of zero or below stays untouched, so an unset or zero size is never scaled.
        if (value <= 0) {
            // no need to change 0 or less
            return;
        }

        // For example, 15 times 1.5 is 22.5, which rounds to 23.
        applyValue(view, Math.round(value * scale));
    }

    public abstract void applyValue(View view, int value);

    public abstract int getFlag();
}
