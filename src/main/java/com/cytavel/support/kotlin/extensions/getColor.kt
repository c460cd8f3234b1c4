package com.cytavel.support.kotlin.extensions

import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour resource [id] resolved in the view's context (theme-aware). */
fun View.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
