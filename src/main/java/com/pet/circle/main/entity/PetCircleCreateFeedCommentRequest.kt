/*
 * Holds the fields sent to create a comment on a feed; commentType must always be given, and every
 * other field defaults to null.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The action name is attached to the request as an annotation, and unknown JSON properties are
 * skipped when reading.
 */
@ActionValue("pet.user.app.createFeedComment")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleCreateFeedCommentRequest(
        var commentType: Int,
        var feedUserId: String? = null,
        var userFeedId: String? = null,
        var content: String? = null,
        var replyUserId: String? = null,
        var replyCommentId: String? = null,
        var originCommentId: String? = null
)
