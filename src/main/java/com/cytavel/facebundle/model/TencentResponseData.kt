/*
 * Holds identity, key, image and video strings plus an optional error object.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Unknown JSON fields are skipped; strings default to empty and the error defaults to null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TencentResponseData (
    var identifyStr: String? = "",
    var encryptAESKey: String? = "",
    var userImageString: String? = "",
    var error: TencentErrorInfo? = null,
    var userEncryptAESKey: String? = "",
    var userVideoString: String? = "",
) : Serializable
