package com.cytavel.support.kotlin.extensions

import android.view.View

/** Shows the view when [show], otherwise removes it from the layout (GONE). */
fun View.showVisible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}
