/*
 * Groups key and IV strings, a nullable integer type and nested extra info; every field defaults
 * to null.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class HelloBioAuthInitData(val videoPublicKey : String? = null, val videoEncryptIV : String? = null, val authType : Int? = null, val extInfo : HelloBioAuthExtInfo? = null) : Serializable
