/*
 * Has the same two ids as the bind-list request but declares group id first, so positional
 * arguments follow that order.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.in")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMEnjoyGroupRequest(
    var groupId: String? = null,
    var userId: String? = null
)
