/*
 * Describes one label in IMGroupHomeResponse; its groupId is a Long, not a String.
 */
package io.rong.pet.net.entity.response

data class Label(
  var groupId: Long? = null,
  var icon: String? = null,
  var id: String? = null,
  var labelItemName: String? = null,
  var name: String? = null
)
