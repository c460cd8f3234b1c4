/*
 * Keeps one lazily created, shared custom user-agent fragment that callers can replace or extend
 * and then read back.
 */
package com.cytavel.bifrost.manager

import android.text.TextUtils

class BifrostUAManager private constructor() {

    private var customUserAgent: String? = null

    fun appendUA(ua: String): String {
        // Joins with no separator, so appending "A" and then "B" stores "AB".
        customUserAgent = customUserAgent?.let {
            it + ua
        } ?: ua
        return customUserAgent!!
    }

    fun setUA(ua: String) {
        this.customUserAgent = ua
    }

    fun getUA(): String {
        // Returns "; " plus the fragment when it is set and non-empty, so "X" gives "; X";
        // otherwise returns an empty string.
        return if (this.customUserAgent != null && !TextUtils.isEmpty(this.customUserAgent)) "; " + this.customUserAgent else ""
    }

    companion object {
        val instance: BifrostUAManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BifrostUAManager()
        }
    }
}
