/*
 * Runs a block only when ClickHelper does not report a rapid click.
 */
@file:JvmName("ClickHelperKt")

package com.cytavel.library.lego.utils

/**
 * 限流操作
 */
inline fun throttleClick(interval: Long = 500, f: () -> Unit) {
    if (!ClickHelper.isRapidClick(interval)) {
        f()
    }
}
