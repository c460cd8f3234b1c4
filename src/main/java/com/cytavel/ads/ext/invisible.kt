package com.cytavel.ads.ext

import android.view.View

/**
 * Hides the view but keeps its space (INVISIBLE).
 */
fun View.invisible() {
    visibility = View.INVISIBLE
}
