/*
 * Carries one nullable success flag read from JSON, skipping undeclared fields.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMEnjoyGroupResponse(
  var success: Boolean? = null,
)
