/*
 * Serializable description of one request: URL, method, headers and body, all defaulting to empty.
 */
package com.cytavel.bundlelibrary.phWeb.model

import com.cytavel.bundlelibrary.phWeb.model.PreRequestModel.Header
import java.io.Serializable

data class PreRequestList(
    var url: String = "",
    var method: String = "",
    var header: List<Header> = ArrayList(),
    var body: String = ""
) : Serializable
