/*
 * Contract for reading scheme parameters and the scheme-origin flag from an Android intent.
 */
package com.cytavel.support.scheme

import android.content.Intent

interface ISchemeSupport {
    fun getSchemeParam(intent: Intent, key: String) : String?

    fun getSchemeBooleanParam(intent: Intent, key: String, default: Boolean = false) : Boolean

    fun isFromScheme(intent: Intent) : Boolean
}
