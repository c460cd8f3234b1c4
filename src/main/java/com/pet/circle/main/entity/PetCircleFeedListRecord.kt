/*
 * Holds one pet circle feed post as a Jackson-mapped data class, covering text, visibility, media,
 * comments, likes, topics, author, group and share data. Every field is nullable and defaults to
 * null, so a JSON key that is absent stays null.
 */
package com.pet.circle.main.entity

import com.hello.pet.support.alert.wukong.model.ChatShareDataRespond
import com.hello.pet.support.entity.HotTopicInfo

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing the read. Kotlin names the Int getters of
 * isSelf and isPrefer isSelf() and isPrefer(), and Jackson only treats is-prefixed getters as
 * properties when they return boolean, so the get-site JsonProperty is what keeps these two fields
 * in the output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedListRecord(
    // 动态内容
    var content: String? = null,

    // 可见性(0所有人 1快友 2自己 3特定好友)
    var contentType: Int? = null,

    var feedCommentList: ArrayList<PetCircleFeedCommentEntity>? = null,

    var feedPreferList: List<PetCircleFeedStarEntity>? = null,

    var topicList: ArrayList<HotTopicInfo>? = null,

    // 动态ID
    var id: String? = null,

    // 发表人昵称
    var nickname: String? = null,

    var openId: String? = null,

    // 相册
    var picture: List<PetCircleFeedPictureEntity>? = null,

    // 视频
    var videos: List<PetCircleVideoEntity>? = null,

    // 发表者ID
    var sendUserId: String? = null,

    // 是否自己发布 0不是自己 1是自己
    @get:JsonProperty("isSelf")
    var isSelf: Int? = null,

    var tags: List<String>? = null,

    // 点赞数量
    var preferCount: Int? = null,

    // 评论数量
    var commentCount: Long? = null,

    // 发表人头像
    var avatar: String? = null,

    var userFeedCatInfo: PetCircleFeedCatInfo? = null,

    var catHouseId: String? = null,

    var catHouseName: String? = null,

    var createTime: Long? = null,

    var groupInfo: ChatShareDataRespond? = null,

    // 是否点赞了 0没有 1点赞了
    @get:JsonProperty("isPrefer")
    var isPrefer: Int? = null,

    var followFlag: Boolean? = null,

    var shareInfo: ShareInfo? = null,
)
