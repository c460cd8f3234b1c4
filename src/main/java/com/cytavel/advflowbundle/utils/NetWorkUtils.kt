package com.cytavel.advflowbundle.utils

import android.content.Context
import com.cytavel.networking.utils.NetworkUtil

/**
 * Network facts for the attribution uploads.
 */
object NetWorkUtils {

    /** The connection as a word: "none", "wifi", "2g" ... "5g" or "mobile". */
    fun getNetworkType(context: Context): String = NetworkUtil.getNetWorkTypeString(context)
}
