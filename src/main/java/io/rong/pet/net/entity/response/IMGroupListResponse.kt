/*
 * Wraps a nullable, mutable list of GroupInfo entries; undeclared JSON fields are skipped.
 */
package io.rong.pet.net.entity.response

import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupListResponse(
  var list: MutableList<GroupInfo>? = null
)
