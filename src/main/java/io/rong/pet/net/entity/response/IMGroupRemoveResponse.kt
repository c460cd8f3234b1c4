/*
 * Carries one nullable success flag, which stays null when the JSON omits it.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupRemoveResponse(
  var success: Boolean? = null,
)
