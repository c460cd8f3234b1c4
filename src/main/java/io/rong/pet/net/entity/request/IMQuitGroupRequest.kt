package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 描述:群聊离群
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.social.app.im.group.out")
data class IMQuitGroupRequest(
    var groupId: String? = null,// 群聊ID
    var userId: String? = null, // 用户ID
)
