/*
 * Holds a topic's detail, its user detail and its share info, each left null when absent.
 */
package com.pet.circle.main.entity

data class PetTopicDetailResp (
    var topicDetail: TopicDetail? = null,
    var userDetail: TopicUserDetail? = null,
    var shareInfo: TopicShareInfo? = null
)
