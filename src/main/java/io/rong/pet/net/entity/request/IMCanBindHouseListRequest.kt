/*
 * Carries a user id and a group id, both nullable and null by default, as one request object.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.cathouse.canBindList")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMCanBindHouseListRequest(
    var userId: String? = null,
    var groupId: String? = null
)
