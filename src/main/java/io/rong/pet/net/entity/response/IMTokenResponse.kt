/*
 * Pairs a user ID with its IM token, each null when absent.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMTokenResponse(
  var userId: String? = null,
  var imToken: String? = null,
)
