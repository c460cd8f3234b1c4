/*
 * A user's id, avatar and nickname; each field may be null.
 */
package com.pet.circle.main.entity

data class TopicUserDetail(
    var id:String? = null,  // '用户id'
    var avatar:String? = null,//'头像';
    var nickName:String? = null,//'名称';
)
