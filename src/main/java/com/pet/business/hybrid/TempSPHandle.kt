/*
 * Wraps a private SharedPreferences file whose name is passed in. Reads default to false or "",
 * and writes use apply(), so the in-memory value changes at once while the disk write happens
 * asynchronously.
 */
package com.pet.business.hybrid

import android.content.Context
import android.content.SharedPreferences

class TempSPHandle(context: Context, name: String) {
    companion object {
        const val KEY_LOGIN_ACCOUNT = "key_login_account"
        const val SHARED_PREFERENCE_NAME = "CytaVelMaJia"
    }

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String): Boolean {
        return sp.getBoolean(key, false)
    }

    fun getString(key: String): String? {
        return sp.getString(key, "")
    }

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }
}
