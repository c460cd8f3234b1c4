package com.cytavel.ads.ext

import android.view.View

/**
 * Runs [block] with this view on each click.
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        @Suppress("UNCHECKED_CAST")
        block(it as T)
    }
}
