/*
 * Carries the outcome of a native request: a success flag, the response and the request map.
 */
package com.cytavel.magiccube.v2.js.bridges.model

import com.cytavel.networking.http.core.HiResponse

class OnNativeRequestEndArgs {
    var hasSuccess = false
    var response: HiResponse<Any>? = null
    var request: HashMap<String, Any?>? = null
}
