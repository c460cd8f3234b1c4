package com.cytavel.ads.ext

import android.view.View

/**
 * Hides the view and frees its space (GONE).
 */
fun View.gone() {
    visibility = View.GONE
}

/**
 * Hides every given view (GONE); null entries are skipped.
 */
fun gone(vararg views: View?) {
    views.forEach { it?.gone() }
}
