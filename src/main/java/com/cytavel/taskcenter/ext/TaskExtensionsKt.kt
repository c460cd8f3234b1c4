/*
 * Adds small null-tolerant helpers for strings and views.
 */
@file:JvmName("TaskExtensionsKt")

package com.cytavel.taskcenter.ext

import android.view.View
import android.view.ViewGroup

/**
 * Null or blank input gives the default, and a null default gives "". For example, "
 * ".orDefault(null) returns "".
 */
fun String?.orDefault(default: String?) = if (this.isNullOrBlank()) default.orEmpty() else this


/**
 * remove view from parentView
 */
fun View?.removeFromParent() {
    // A null view or a parent that isn't a ViewGroup leaves nothing to do.
    val parent = this?.parent
    if (parent is ViewGroup) {
        this?.let { parent.removeView(it) }
    }
}
