package com.cytavel.ads.ext

import android.view.View

/**
 * True while the view is VISIBLE (INVISIBLE and GONE both count as hidden).
 */
@JvmName("viewIsVisible")
fun View.isVisible(): Boolean = visibility == View.VISIBLE

val View.isVisible: Boolean
    get() = isVisible()
