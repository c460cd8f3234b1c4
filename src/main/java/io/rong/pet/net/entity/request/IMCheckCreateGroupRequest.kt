/*
 * Holds a single nullable user id, which stays null after no-argument construction until it is
 * set.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.create.check")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMCheckCreateGroupRequest(
    var userId: String? = null
)
