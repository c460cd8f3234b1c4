package com.cytavel.magiccube.v2.configs

import android.os.Handler
import android.os.Looper
import com.cytavel.magiccube.v2.data.SafeMap

/**
 * Shared values of the card engine.
 */
object Constants {

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The value of an expression that found nothing.
     */
    fun emptySafeMap(): SafeMap = SafeMap(null)
}
