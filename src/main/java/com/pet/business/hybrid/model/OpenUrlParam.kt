/*
 * Serializable Jackson model carrying a URL and a user agent, both empty by default; the
 * no-argument constructor lets Jackson create it before filling the fields.
 */
package com.pet.business.hybrid.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class OpenUrlParam: Serializable  {
    var url = ""
    var userAgent = ""
    constructor()
    constructor (url: String, userAgent: String) : this() {
        this.url = url
        this.userAgent = userAgent
    }
}
