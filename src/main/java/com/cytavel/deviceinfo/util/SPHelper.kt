/*
 * Keeps the OAID and the user agent as strings in one private SharedPreferences file. Each getter
 * returns an empty string when its value is absent.
 */
package com.cytavel.deviceinfo.util

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

internal object SPHelper {
    val zeroOaid = "00000000-0000-0000-0000-000000000000"
    val prefsName = "sp_device_info"
    val oaidKey = "oaid"
    val userAgentKey = "user_agent"

    fun getOaid(context: Context): String {

        val oaid = getPrefs(context).getString(oaidKey, "")
        // A stored value equal to zeroOaid is treated as missing, so callers get an empty string
        // for it too.
        if (TextUtils.isEmpty(oaid) || TextUtils.equals(oaid, zeroOaid)) {
            return ""
        }
        // Not null at this point, because the empty check above also covers null.
        return oaid!!
    }

    fun saveOaid(context: Context, oaid: String) {
        // apply writes to disk in the background; reads in the same process see the new value
        // right away.
        getPrefs(context).edit().putString(oaidKey, oaid).apply()
    }

    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    fun saveUserAgent(context: Context, ua: String) {
        getPrefs(context).edit().putString(userAgentKey, ua).apply()
    }

    fun getUserAgent(context: Context): String {

        val ua = getPrefs(context).getString(userAgentKey, "")
        // Unlike getOaid, this getter filters out no placeholder value, only empty or missing
        // ones.
        if (TextUtils.isEmpty(ua)) {
            return ""
        }
        return ua!!
    }
}
