package com.hello.pet.support.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 *热门话题
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class HotTopicInfo(
        var id : String? = null,
        var topic: String? = null,
        var tagImgUrl: String? = null,
        var avatar: String? = null,
        var tags : List<String>? = null

)
