package com.cytavel.ads.ext

import android.view.View

/**
 * Shows the view; with [visible] false it is hidden and keeps no space (GONE).
 */
fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
