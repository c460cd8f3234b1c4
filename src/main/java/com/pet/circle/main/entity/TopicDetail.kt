/*
 * Holds one topic's details; every field is nullable and defaults to null.
 */
package com.pet.circle.main.entity

import java.util.ArrayList

data class TopicDetail(
    var id:String? = null,
    var avatar:String? = null,//'话题小头像',
    var topic:String? = null,//'话题名称',
    var tags:ArrayList<String>? = null,
    var tagImgUrl:String? = null,
)
