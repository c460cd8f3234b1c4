/*
 * Holds only a nullable group id; Kotlin allows the trailing comma after the last parameter.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.facade.app.im.group.member.valid.list")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupUserDetailRequest(
    var groupId: String? = null,
)
