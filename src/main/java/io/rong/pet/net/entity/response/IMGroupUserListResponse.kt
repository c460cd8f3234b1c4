/*
 * Wraps a nullable, mutable list of UserInfo entries; extra JSON fields are ignored.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupUserListResponse(
  var list: MutableList<UserInfo>? = null
)
