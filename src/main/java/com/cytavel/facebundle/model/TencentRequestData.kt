/*
 * Immutable, Serializable parameters: eight strings, a boolean flag and an integer mode.
 * Constructor defaults are an empty string, false or zero, so no field is ever null.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class TencentRequestData(
        val appId : String = "",
        val version : String = "",
        val nonce : String = "",
        val userId : String = "",
        val sign : String = "",
        val orderNo : String = "",
        val uploadImage: Boolean = false,
        val videoMode : Int = 0,
        val videoPublicKey : String = "",
        val videoEncryptIV : String = ""
):Serializable
