/*
 * Requests one page of comments on the feed entry named by userFeedId, using curPage and pageSize;
 * every field defaults to null.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@ActionValue("pet.user.app.queryFeedCommentPage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleQueryFeedCommentPageRequest(
    var userId:String?=null,
    var userFeedId:String?=null,
    var curPage:Int?=null,
    var pageSize:Int?=null
)
