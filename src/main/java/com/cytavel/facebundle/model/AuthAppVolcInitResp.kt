/*
 * Read-only serializable init reply holding VolcRequestData, needVerify and refSource flags,
 * videoPublicKey, stsToken and a key pair, and every field may be null.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthAppVolcInitResp(

    val data: VolcRequestData? = null,
    val needVerify: Boolean? = null,
    val refSource: Boolean? = null,
    val videoPublicKey: String? = null,
    val stsToken: String? = null,
    val accessKey: String? = null,
    val secretKey: String? = null

) : Serializable
