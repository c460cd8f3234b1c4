/*
 * Wraps one nullable mutable list of group ids and keeps a reference to it, so later changes to
 * that list show here.
 */
package io.rong.pet.net.entity.request

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.facade.app.im.group.list")
@JsonIgnoreProperties(ignoreUnknown = true)
data class IMGroupListRequest(
    var groupIds: MutableList<String>? = null
)
