package com.cytavel.allpay.utils

import android.util.Log

/**
 * Log output of the pay component, under one tag unless the caller names its own.
 */
object AllPayLogger {
    private const val TAG = "AllPay"

    @JvmStatic
    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
