/*
 * Runs a block and logs its start and its wall-clock duration in milliseconds under one tag.
 */
package com.cytavel.apm.matrix.util

import android.util.Log

fun dumpExecutorTime(tag: String, runner: () -> Unit) {
    val startTime = System.currentTimeMillis()
    Log.d("HuskyAPM", "$tag, start")
    runner.invoke()
    Log.d("HuskyAPM", "$tag, end, duration = ${System.currentTimeMillis() - startTime}")
}
