package com.pet.circle.main.entity

import com.hello.pet.support.entity.HotTopicInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * The hot-topic row of the pet circle feed: the topics its marquee scrolls through.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetHotTopicDetail(
    var topicList: ArrayList<HotTopicInfo>? = null
)
