/*
 * Serializable share payload whose labels are plain maps; Jackson binding skips unknown JSON
 * fields, and toHashMap puts five fields into a fresh map without shareContent.
 */
package com.hello.pet.support.alert.wukong.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 分享的数据model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatShareDataRespond(
        var groupId:String ?="",
        var groupName:String?="",
        var desc:String?="",
        var avatar:String?="",
        var shareContent:String ?="",
        var labels: ArrayList<HashMap<String,Any>>? = null
                        ):Serializable{


    fun toHashMap(): HashMap<String,Any?>{
        val map=HashMap<String,Any?>()
        map["groupId"]=groupId
        map["groupName"]=groupName
        map["desc"]=desc
        map["avatar"]=avatar
        // The list of label maps is stored by reference, and a null list stays null in the map.
        map["labels"]=labels
        return map
    }
}
