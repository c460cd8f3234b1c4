/*
 * Serializable share payload whose labels are Labelss items; Jackson skips unknown JSON fields,
 * and toHashMap copies five fields into a new map, omitting shareContent.
 */
package com.hello.pet.support.alert.wukong.model

import java.io.Serializable

import org.codehaus.jackson.annotate.JsonIgnoreProperties

/**
 * 分享的数据model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ChatShareGroupListData(
        var groupId:String ?="",
        var groupName:String?="",
        var desc:String?="",
        var avatar:String?="",
        var shareContent:String ?="",
        var labels: ArrayList<Labelss>? =null
                        ):Serializable{


    fun toHashMap(): HashMap<String,Any?>{
        val map=HashMap<String,Any?>()
        map["groupId"]=groupId
        map["groupName"]=groupName
        map["desc"]=desc
        map["avatar"]=avatar
        // Labels are stored by reference rather than copied, and null stays null.
        map["labels"]=labels
        return map
    }
}
