/*
 * Three nullable string ids, each null unless passed or assigned, make up this request under its
 * action string.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.cathouse.bind")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMDoBindHouseRequest(
    var userId: String? = null,
    var groupId: String? = null,
    var catHouseId: String? = null
)
