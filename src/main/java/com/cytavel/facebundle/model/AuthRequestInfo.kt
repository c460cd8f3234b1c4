/*
 * Read-only serializable request naming the provider, auth method and transaction id, all empty by
 * default, with optional RequestData.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AuthRequestInfo(
    val provider: String = "",
    val authMethod: String = "",
    val transactionId: String = "",
    val requestData: RequestData? = null
) : Serializable
