/*
 * Wraps four optional nested payloads in one Serializable object; each defaults to null, so a
 * caller may fill any subset, and unknown JSON fields are ignored.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class RequestData(
        val tencentRequestData: TencentRequestData? = null,
        val aliClientInitData: AliRequestData? = null,
        val helloBioAuthInitData : HelloBioAuthInitData? = null,
        val commonInitData: CommonInitData? = null
): Serializable
