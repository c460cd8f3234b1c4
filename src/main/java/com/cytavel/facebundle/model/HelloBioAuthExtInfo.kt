/*
 * Immutable, Serializable holder of three nullable image strings, each null unless set.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Extra JSON fields are ignored, not treated as errors.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HelloBioAuthExtInfo(val adImgUrl: String? = null, val helmetVerifyFailedImg: String? = null,
                               val checkSucceedImg: String? = null) : Serializable
