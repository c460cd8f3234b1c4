/*
 * Nullable, mutable holder for one pre-request's url, method, header text and body, plus a
 * key/value header pair.
 */
package com.cytavel.bundlelibrary.phWeb.model

data class PreRequestModel(
    var url: String? = null,
    var method: String? = null,
    var header: String? = null,
    var body: String? = null
){
    data class Header(var key: String? = null,var value: String? = null)
}
