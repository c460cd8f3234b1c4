/*
 * Request body for cancelling a feed comment, tagged with its gateway action name; delStatus is 1
 * unless the caller sets another value.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.cancelFeedComment")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleCancelFeedCommentRequest(
    var feedUserId: String? = null,
    var delStatus: Int = 1,
    var commentType: Int? = null,
    var id: String? = null,//评论的id
    var userFeedId: String? = null
)
