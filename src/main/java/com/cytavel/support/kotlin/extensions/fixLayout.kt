package com.cytavel.support.kotlin.extensions

import android.view.View

/**
 * Lays the view out again once it is attached, for a view whose size depends on content set
 * after the first layout pass.
 */
fun View.fixLayout() {
    post { requestLayout() }
}
