/*
 * Holds one success flag; defaults on every parameter give Jackson a no-argument constructor.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMQuitGroupResponse(
  var success: Boolean? = null,
)
