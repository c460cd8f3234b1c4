package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * comment: 推荐列表response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleRecommendListResp(
    var page: Page? = null,
    var records: List<Record>? = null
)
