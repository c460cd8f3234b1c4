/*
 * Binding result holding one nullable success flag; unknown fields ignored.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMDoBindHouseResponse(
    var success: Boolean? = null
)
