/*
 * Sets a TextView's line spacing as a multiplier with no added extra, default 1.2.
 */
package com.cytavel.ui.util

import android.widget.TextView

/**
 * 行间距，默认1.2
 * @param spacingFactor 倍数
 */
fun TextView.setLineSpacingMultiplier(spacingFactor: Float = 1.2f) {
    this.setLineSpacing(0f, spacingFactor)
}
