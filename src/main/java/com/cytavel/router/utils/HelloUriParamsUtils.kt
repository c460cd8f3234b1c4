/*
 * Reads query parameters from an Intent's data URI. It returns null, or the given default, when
 * the Intent has no data.
 */
package com.cytavel.router.utils

import android.content.Intent
import kotlin.jvm.JvmStatic

object HelloUriParamsUtils {

    @JvmStatic
    fun getStringParam(intent: Intent, key: String): String? {
        return intent.data?.getQueryParameter(key)
    }

    @JvmStatic
    fun getBooleanParam(intent: Intent, key: String, defaultValue: Boolean = false): Boolean {
        val intent = intent.data
        intent?.let {
            return it.getBooleanQueryParameter(key, defaultValue)
        }
        return defaultValue
    }
}
