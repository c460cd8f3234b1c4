/*
 * Holds the paging and filter parameters for one follow-feed query; every field is nullable and
 * defaults to null.
 */
package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * Jackson skips unknown JSON properties when it reads this class.
 */
@ActionValue("pet.ugc.queryFollowFeedPage")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFollowFeedListRequest(

    val token: String? = null,
    val curPage: Int? = null,
    val pageSize: Int? = null,
    val tag: String? = null,
    val lastUserFeedId:String?=null,



    )
