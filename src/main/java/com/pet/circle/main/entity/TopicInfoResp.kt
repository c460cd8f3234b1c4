/*
 * Paged topic-list response: the page object plus topic records; unrecognized JSON fields are
 * ignored.
 */
package com.pet.circle.main.entity

import com.hello.pet.support.entity.HotTopicInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
data class TopicInfoResp(
    var page:PageTopic? = null,
    var records: MutableList<HotTopicInfo>? = null
)
