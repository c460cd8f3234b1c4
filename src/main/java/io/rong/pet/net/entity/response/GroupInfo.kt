package io.rong.pet.net.entity.response

import io.rong.pet.net.entity.ShareInfo

/**
 * 描述:群聊的信息
 */
data class GroupInfo(
    var groupId: String? = null, //群ID
    var groupName: String? = null, //群名字
    var avatar: String?  = null, //群头像
    var ownerId: String? = null, //群主ID
    var memberNum: Int? = 0, //群成员数量
    var shareInfo: ShareInfo?= null,
)
