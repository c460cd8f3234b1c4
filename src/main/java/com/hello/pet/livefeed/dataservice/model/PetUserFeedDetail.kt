/*
 * Holds the details of one feed post as a Jackson-mapped data class: its text and content type,
 * comments, likes, topics, pictures and videos, the sender's profile, counts, cat house fields and
 * share titles. Every property is a nullable var with a default, so Kotlin also generates a
 * no-argument constructor that Jackson can use.
 */
package com.hello.pet.livefeed.dataservice.model

import com.hello.pet.livefeed.repo.response.PetBlockFeedCatInfo
import com.hello.pet.livefeed.repo.response.PetBlockFeedCommentEntity
import com.hello.pet.livefeed.repo.response.PetBlockFeedPictureEntity
import com.hello.pet.livefeed.repo.response.PetBlockFeedStarEntity
import com.hello.pet.livefeed.repo.response.PetBlockVideoEntity
import com.hello.pet.support.entity.HotTopicInfo
import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * Unknown JSON fields are skipped rather than failing the read. The isSelf and isPrefer getters
 * return Int, and Jackson treats an "is" getter as a property only when it returns boolean, so the
 * annotation writes them under those exact names. Only followFlag defaults to false rather than
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetUserFeedDetail (
        var content :String? =null,
        var contentType :Int? =null,
        var feedCommentList : ArrayList<PetBlockFeedCommentEntity>? =null,
        var feedPreferList : List<PetBlockFeedStarEntity>? =null,
        var topicList : ArrayList<HotTopicInfo>? =null,
        var id :String? =null,
        var nickname :String? =null,
        var openId :String? =null,
        var picture : ArrayList<PetBlockFeedPictureEntity>? =null,
        var videos:List<PetBlockVideoEntity>? =null,
        var sendUserId :String? =null,
        @get:JsonProperty("isSelf")
        var isSelf :Int? =null,
        var tags : List<String>? =null,
        var preferCount : Int? =null,
        var commentCount : Long? =null, //评论总数

        var shareCount :Long? =null,
        var avatar :String? =null,

        var userFeedCatInfo : PetBlockFeedCatInfo? =null,

        var catHouseId :String? =null,
        var catHouseName :String? =null,
        var createTime : Long? =null,
        @get:JsonProperty("isPrefer")
        var isPrefer : Int? =null,
        var followFlag : Boolean? =false,
        var shareTitle:String? =null,
        var shareSubTitle :String? =null
)
