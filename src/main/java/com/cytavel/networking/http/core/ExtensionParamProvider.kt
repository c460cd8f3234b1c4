/*
 * Supplies an optional JSON object of extra parameters; Config's default returns null.
 */
package com.cytavel.networking.http.core

import org.json.JSONObject

interface ExtensionParamProvider {

    fun getExtensionParams(): JSONObject?

}
