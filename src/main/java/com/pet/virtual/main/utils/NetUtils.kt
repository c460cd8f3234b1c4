package com.pet.virtual.main.utils

import android.content.Context
import com.cytavel.networking.utils.NetworkUtil

/**
 * Network check used by the pet user center before it asks the server.
 */
object NetUtils {

    /**
     * True when a network connection is up.
     */
    @JvmStatic
    fun isNetConnection(context: Context?): Boolean {
        return context != null && NetworkUtil.isNetworkConnected(context)
    }
}
