/*
 * Read-only serializable bundle of an AuthAgreementResp, a retry string and
 * faceAuthHeadPortraitImg, all of them nullable.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class CommonInitData(
    val authAgreementResponse: AuthAgreementResp? = null,
    val retry: String? = null,
    val faceAuthHeadPortraitImg: String? = null
) : Serializable
