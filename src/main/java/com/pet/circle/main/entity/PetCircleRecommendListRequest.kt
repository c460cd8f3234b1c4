package com.pet.circle.main.entity

import com.cytavel.networking.http.core.ActionValue
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * comment: 推荐列表
 */
@ActionValue("pet.social.app.recommend.pageList")
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleRecommendListRequest(
    var userId: String? = null,
    var curPage: Int? = null,
    var pageSize: Int? = null
)
