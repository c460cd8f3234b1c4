package com.hello.pet.livefeed.repo.request

import com.hello.pet.support.repo.model.PetLiveFeedApiModel
import com.cytavel.networking.http.core.ActionValue

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Reports that the user watched a block (live room, video or picture) of the feed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@ActionValue("pet.user.app.home.reportWatched")
class ReportWatchedRequest : PetLiveFeedApiModel() {
    var userId: String? = null
    var deviceId: String? = null
    var blockType: Int = 0
    var businessId: String = ""
    var advertType: Int = 0
    var streamType: Int = 0
    var recTraceId: String? = null
    var source: String? = null
    var templateKey: String? = null
}
