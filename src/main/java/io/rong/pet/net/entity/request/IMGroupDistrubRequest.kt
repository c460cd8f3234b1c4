/*
 * Pairs two ids with a nullable Boolean, so a request can hold true, false or null for the flag.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.disturb")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupDistrubRequest(
    var groupId: String? = null,
    var userId: String? = null,
    var noDisturb: Boolean? = null
)
