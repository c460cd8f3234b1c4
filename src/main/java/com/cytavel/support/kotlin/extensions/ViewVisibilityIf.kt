package com.cytavel.support.kotlin.extensions

import android.view.View

/** True when the view exists and is VISIBLE. */
fun isVisibleView(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

fun View.setGone() {
    visibility = View.GONE
}

fun View.setInvisible() {
    visibility = View.INVISIBLE
}

/** VISIBLE when [show] holds, GONE otherwise. */
fun View.showIf(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

/** VISIBLE when [visible] holds, GONE otherwise. */
fun View.showOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
