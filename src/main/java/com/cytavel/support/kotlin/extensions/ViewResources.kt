package com.cytavel.support.kotlin.extensions

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/** The colour of [id] from the view's context. */
fun View.colorValue(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** The colour of [id] from the view's context. */
fun View.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** The colour of [id] from the view's context. */
fun View.getResColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

/** The string [id] from the view's resources. */
fun View.getResString(@StringRes id: Int): String = resources.getString(id)
