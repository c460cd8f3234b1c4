/*
 * Holds twenty-five mutable string properties, most defaulting to empty, and toHashMap copies
 * every one into a fresh map keyed by its property name, so callers fill the fields first and
 * convert last.
 */
package com.hello.pet.support.alert.wukong.model

import java.util.HashMap

class DynamicShareData {
    var shareUrl = ""
    /**
     * This one, topicId, title, desc and imgPath may be null; toHashMap then stores a null value
     * under the key instead of dropping the key.
     */
    var groupChatId: String? = ""
    var topicId: String? = ""
    var groupChatName = ""
    var groupChatDesc = ""
    var shareUserId = ""
    var shareType = ""
    /**
     * Numeric-looking defaults such as this "0" and configInvitedFeedFirst's "10" are kept as
     * strings, so map consumers receive String values.
     */
    var shareForm = "0"
    var pageIdType = ""
    var toPageIdType = ""
    var businessId = ""
    var catHouseId = ""
    var title: String? = ""
    var desc: String? = ""
    var imgPath: String? = ""
    var catHouseName = "街猫"
    var appVersion = ""
    var fromPageId = ""
    var miniProgramType = ""
    var blockType = ""
    var messageId = ""
    var shareSwitchType = ""
    var source = ""
    var configInvitedFeedFirst = "10"
    var mainSubtitleSwitch = ""
    /**
     * Keys are written literally, so renaming a property leaves its key unchanged; each call
     * returns a new unordered HashMap.
     */
    fun toHashMap(): HashMap<String, Any?> {
        val map: HashMap<String, Any?> = HashMap()
        map["shareUrl"] = shareUrl
        map["groupChatId"] = groupChatId
        map["topicId"] = topicId
        map["groupChatName"] = groupChatName
        map["groupChatDesc"] = groupChatDesc
        map["shareUserId"] = shareUserId
        map["shareType"] = shareType
        map["shareForm"] = shareForm
        map["pageIdType"] = pageIdType
        map["toPageIdType"] = toPageIdType
        map["businessId"] = businessId
        map["catHouseId"] = catHouseId
        map["title"] = title
        map["desc"] = desc
        map["imgPath"] = imgPath
        map["catHouseName"] = catHouseName
        map["appVersion"] = appVersion
        map["blockType"] = blockType
        map["fromPageId"] = fromPageId
        map["messageId"] = messageId
        map["miniProgramType"] = miniProgramType
        map["shareSwitchType"] = shareSwitchType
        map["source"] = source
        map["configInvitedFeedFirst"] = configInvitedFeedFirst
        map["mainSubtitleSwitch"] = mainSubtitleSwitch
        return map
    }

}
