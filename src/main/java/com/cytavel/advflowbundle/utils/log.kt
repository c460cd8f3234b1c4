package com.cytavel.advflowbundle.utils

import android.util.Log
import com.cytavel.advflowbundle.http.BaseConfig

/** Writes the message to the debug log under the bundle's tag while logging is enabled. */
fun logD(message: String) {
    if (BaseConfig.isLoggingEnabled()) {
        Log.d(BaseConfig.getTag(), message)
    }
}

/** Writes an HTTP request or response log line, like logD. */
fun logMessage(message: String) {
    logD(message)
}
