package com.cytavel.taskcenter.ext

import android.util.Log

/** Tag the task-center module logs under. */
internal const val TASK_LOG_TAG = "TaskCenter"

/** Writes the message to the info log. */
fun log(message: String) {
    Log.i(TASK_LOG_TAG, message)
}

/** Writes the message to the debug log. */
fun logDebug(message: String) {
    Log.d(TASK_LOG_TAG, message)
}

/** Writes this text to the info log. */
fun String.i() = log(this)
