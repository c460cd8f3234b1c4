/*
 * Request body holding only a user ID, sent under the IM token action value.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.social.app.im.token.get")
data class IMTokenRequest(
    var userId: String? = null,
)
