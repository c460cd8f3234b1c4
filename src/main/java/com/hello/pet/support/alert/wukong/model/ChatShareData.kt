/*
 * Serializable share payload that Jackson can bind while skipping unknown JSON fields; toHashMap
 * copies five fields into a new map and leaves shareContent out.
 */
package com.hello.pet.support.alert.wukong.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 分享的数据model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatShareData(
        var groupId:String ?="",
        var groupName:String?="",
        var desc:String?="",
        var avatar:String?="",
        var shareContent:String ?="",
        var labels: ArrayList<Label>? =null
                        ):Serializable{


    fun toHashMap(): HashMap<String,Any?>{
        val map=HashMap<String,Any?>()
        map["groupId"]=groupId
        map["groupName"]=groupName
        map["desc"]=desc
        map["avatar"]=avatar
        // The labels list goes in by reference, so later changes to it show through the map.
        map["labels"]=labels
        return map
    }
}
