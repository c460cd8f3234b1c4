/*
 * Serializable holder for one read-only data string that starts empty.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthSuccessData : Serializable {
    val data: String = ""
}
