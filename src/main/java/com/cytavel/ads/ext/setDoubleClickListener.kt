package com.cytavel.ads.ext

import android.view.View

/**
 * Click listener guarded against double clicks: a second click within [interval] ms of the
 * last handled one is dropped.
 */
fun View.setDoubleClickListener(interval: Long = 500L, block: (View) -> Unit) {
    clickWithTrigger(interval, block)
}
