/*
 * Contract for producing a signature string from a JSON object or a plain string.
 */
package com.cytavel.library.encrypt

import org.json.JSONObject

interface ISign {
    fun sign(jsonObj: JSONObject): String
    fun sign(string: String): String
}
