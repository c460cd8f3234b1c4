/*
 * Serializable value class carrying one token that is empty by default, with unknown JSON fields
 * ignored.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class AliRequestData(
    val token: String = ""
) : Serializable
