package com.cytavel.support.kotlin.extensions

import android.view.View
import androidx.annotation.StringRes

/** The string resource [id] in the view's context. */
fun View.getString(@StringRes id: Int): String = context.getString(id)
