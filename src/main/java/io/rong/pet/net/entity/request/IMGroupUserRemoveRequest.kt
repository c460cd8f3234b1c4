package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 描述:群聊-删除群的用户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.social.app.im.group.member.remove")
data class IMGroupUserRemoveRequest(
    var groupId: String? = null,//群聊ID
    var userId: String? = null,//操作ID
    var memberIds: MutableList<String>? = null//移除成员ID列表
)
