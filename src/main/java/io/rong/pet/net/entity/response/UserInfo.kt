/*
 * Holds one user's member and user IDs, profile, role and status codes; `roleType` and `status`
 * default to 0, while the other fields default to null.
 */
package io.rong.pet.net.entity.response

data class UserInfo(
    var memberId: String?=null,
    var userId: String?=null,
    var nickName: String?=null,
    var avatar: String?=null,
    var roleType: Int? = 0,
    var roleTypeDesc: String?=null,
    var muteType: Int?=null,
    var status: Int? = 0
)
