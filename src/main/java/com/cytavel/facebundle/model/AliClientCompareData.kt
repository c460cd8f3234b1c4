/*
 * Holds audit and code strings, both empty by default, and Jackson skips unknown JSON fields.
 */
package com.cytavel.facebundle.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AliClientCompareData(
    var audit: String? = "",
    var code: String? = ""
) : Serializable
