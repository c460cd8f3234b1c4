/*
 * Combines one group id with a nullable mutable list of user ids, where a null list and an empty
 * list stay distinct.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.facade.app.im.group.member.listByGroupIdAndUserIds")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupUserListRequest(
    var groupId: String? = null,
    var userIds: MutableList<String>? = null
)
