/*
 * Holds one comment or like on a pet feed post, mapped to and from JSON by the Jackson 1.x mapper;
 * every field is nullable with a null default, so keys absent from the JSON stay null.
 */
package com.pet.circle.main.entity

import org.codehaus.jackson.annotate.JsonIgnoreProperties
import org.codehaus.jackson.annotate.JsonProperty

/**
 * JSON keys with no matching property are skipped instead of failing the read, and the isSelf
 * getter is bound explicitly to the JSON key isSelf.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PetCircleFeedCommentEntity(
    var commentType:Int?=null,//	状态，1表示评论，2表示赞
    var commentUserId:String?=null,//	当前userFeedId下条评论后发表评论的用户Id
    var replyUserId:String?=null,	//当前userFeedId下上条评论后发表评论的用户Id
    var content:String?=null,//	评论内容
    var id:String?=null,//	主键
    var replyCommentId:String?=null,//	回复评论id
    var originCommentId:String?=null,//	原始评论id
    var userName:String?=null,//	姓名
    var replyUserName:String?=null,//	用户名（被回复）
    @get:JsonProperty("isSelf")
    var isSelf:Int?=null,//	是否是自己评论（1是 2不是）
    var avatar:String?=null,	//头像
    var feedOperateTime:Long?=null,	//宠迹操作时间
    var userFeedId:String?=null,
    var createTime:Long?=null,	//创建时间
    var region:String?=null,	//地区
    var feedUserId:String?=null,
)
