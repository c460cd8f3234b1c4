package com.mpaas.mriver.integration.view.autolayout.attribute;

/**
 * The platform attributes AutoLayoutInfo reads, in ascending id order as obtainStyledAttributes
 * needs; AutoLayoutInfo.parse maps each index to its attribute class.
 */
public final class Attrs {
    public static final int[] STYLEABLE = {
            android.R.attr.textSize,
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom,
    };

    private Attrs() {
    }
}
