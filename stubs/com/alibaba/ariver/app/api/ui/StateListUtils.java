// Stand-in for the Ariver state-list helpers (not served): a colour dimmed while pressed.
package com.alibaba.ariver.app.api.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class StateListUtils {
    public static ColorStateList getStateColor(int color) {
        int pressed = Color.argb(Color.alpha(color) / 2, Color.red(color), Color.green(color), Color.blue(color));
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressed, color});
    }
}
