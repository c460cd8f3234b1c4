package com.cytavel.ui.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The HMUI tab strip that the top bars show in their tab style; tabs, indicator and selection are
 * the material TabLayout's.
 */
public class HMUITabLayout extends TabLayout {

    public HMUITabLayout(Context context) {
        super(context);
    }

    public HMUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HMUITabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
