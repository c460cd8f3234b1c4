/*
 * Keeps the coordinates as strings, not numbers, alongside the group and user ids; all four
 * default to null.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.social.app.im.group.homepage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupHomePageRequest(
    var groupId: String? = null,
    var userId: String? = null,
    var longitude: String? = null,
    var latitude: String? = null
)
