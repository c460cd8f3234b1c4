/*
 * Declares a top-level checkContext function that accepts an Android Context and returns Unit.
 */
package com.cytavel.userbundle.flutter

import android.content.Context

fun checkContext(context: Context) {
}
