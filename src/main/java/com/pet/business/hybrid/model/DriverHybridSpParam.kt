/*
 * Serializable key and value pair read by Jackson, where spValue may hold any JSON value type.
 */
package com.pet.business.hybrid.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class DriverHybridSpParam : Serializable {
    var spKey: String? = null
    var spValue: Any? = null
}
