/*
 * Bundles an optional algorithm status, a list of Base64 strings, a token and a client
 * configuration string.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * All fields are nullable and default to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class VolcRequestData(
    val algorithmBaseResp: VolcRequestAlgorithmBaseResp? = null,
    val binaryDataBase64: List<String>? = null,
    val bytedToken: String? = null,
    val clientConfig: String? = null
) : Serializable
