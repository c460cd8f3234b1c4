/*
 * Reads and writes string values in the private "search" SharedPreferences file. The preferences
 * object is created on first use from whichever Context is passed in, then cached in this
 * singleton and reused by every later call.
 */
package com.synerel.search

import android.content.Context
import android.content.SharedPreferences

object SearchSharedPreUtils {
    private const val PREF_NAME = "search"

    private var sharedPreferences: SharedPreferences? = null

    private fun getPreferences(context: Context): SharedPreferences? {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    private fun readString(
        context: Context, key: String?,
        defaultValue: String
    ): String? {
        val settings = getPreferences(context)
        // The !! holds because getPreferences assigns the field before returning it.
        return settings!!.getString(key, defaultValue)
    }

    fun getString(context: Context, key: String?): String? {
        // A missing key comes back as an empty string, not null.
        return readString(context, key, "")
    }


    fun putString3(context: Context, key: String?, value: String?) {
        val settings = getPreferences(context)
        // apply() writes asynchronously, so this returns before the value reaches disk.
        settings!!.edit().putString(key, value).apply()
    }

}
