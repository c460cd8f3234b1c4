/*
 * Holds a group's profile data; the member count and inGroup default to 0, all other fields to
 * null, and unknown JSON fields are not ignored here.
 */
package io.rong.pet.net.entity.response

data class IMGroupHomeResponse(
  var avatar: String? = null,
  var desc: String? = null,
  var groupId: String? = null,
  var groupMemberCount: Int? = 0,
  var groupName: String? = null,
  var inGroup: Int? = 0,
  var labels: List<Label?>? = null,
  var ownerId: String? = null,
  var ownerName: String? = null,
  var shareInfo: ShareInfo? = null,
)
