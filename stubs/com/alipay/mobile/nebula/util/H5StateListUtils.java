// Stand-in for the mPaaS H5 colour-state helper (not served): a text colour whose pressed and
// disabled states show at half strength.
package com.alipay.mobile.nebula.util;

import android.content.res.ColorStateList;

public class H5StateListUtils {

    public static ColorStateList getStateColor(int color) {
        int faded = (color & 0x00ffffff) | ((((color >>> 24) & 0xff) / 2) << 24);
        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[0]},
                new int[]{faded, faded, color});
    }
}
