/*
 * Routes log calls either to a pluggable ILog or to android.util.Log, after filtering by a shared
 * minimum level. Both fields are global and mutable, so setting them affects every caller from
 * then on.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import android.util.Log

object BLog {

    /**
     * When non-null, every message that passes the level filter goes here instead of
     * android.util.Log.
     */
    var logger: ILog? = null
    /**
     * Minimum level to emit, using the android.util.Log constants VERBOSE 2 through ERROR 6. With
     * the default DEBUG (3), v() is dropped because 3 <= 2 is false. Setting WARN (5) also drops
     * d() and i().
     */
    var logLevel = Log.DEBUG
    @JvmStatic
    fun d(tag: String?, message: String) {
        if (logLevel <= Log.DEBUG) {
            // logger is read twice; if another thread clears it in between, the safe call turns
            // the call into a no-op.
            if (logger != null) {
                logger?.d(tag, message)
            } else {
                Log.d(tag, message)
            }
        }
    }
    @JvmStatic
    fun e(tag: String?, message: String) {
        if (logLevel <= Log.ERROR) {
            if (logger != null) {
                // A null Throwable is passed so a custom logger receives both e() overloads
                // through one method.
                logger?.e(tag, message,null)
            } else {
                Log.e(tag, message)
            }
        }
    }
    @JvmStatic
    fun e(tag: String?, message: String,t:Throwable?) {
        if (logLevel <= Log.ERROR) {
            if (logger != null) {
                logger?.e(tag, message,t)
            } else {
                Log.e(tag, message,t)
            }
        }
    }
    @JvmStatic
    fun i(tag: String?, message: String) {
        if (logLevel <= Log.INFO) {
            if (logger != null) {
                logger?.i(tag, message)
            } else {
                Log.i(tag, message)
            }
        }
    }
    @JvmStatic
    fun v(tag: String?, message: String) {
        if (logLevel <= Log.VERBOSE) {
            if (logger != null) {
                logger?.v(tag, message)
            } else {
                Log.v(tag, message)
            }
        }
    }
    @JvmStatic
    fun w(tag: String?, message: String) {
        if (logLevel <= Log.WARN) {
            if (logger != null) {
                logger?.w(tag, message)
            } else {
                Log.w(tag, message)
            }
        }
    }


}
