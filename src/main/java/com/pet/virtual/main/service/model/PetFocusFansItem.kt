/*
 * Represents one user row in a follow or fans list; itemType also marks recommend rows and empty
 * placeholder rows. composeContentStr passes the fans, likes and feed counts through two private
 * formatters and joins the results into one summary. toWukongMap puts that summary into a
 * string-keyed map with avatar, nickname, status and dynamicMsg. status defaults to TYPE_UN_FOCUS
 * and compares against the four focus constants.
 */
package com.pet.virtual.main.service.model

import java.math.RoundingMode
import java.text.DecimalFormat

class PetFocusFansItem {
    companion object {
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_RECOMMEND = 1
        const val ITEM_TYPE_EMPTY = 2
        const val TYPE_UN_FOCUS = 10        // 未关注
        const val TYPE_HAS_FOCUS = 20       // 已关注
        const val TYPE_BE_FOCUS = 30       // 被关注
        const val TYPE_BOTH_FOCUS = 40      // 互相关注
    }

    var id: String = ""
    var userId: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var fans: Int = 0
    var likes: Int = 0
    var feedNum: Int = 0
    var descriptionInfo: String = ""
    var official: Boolean = false
    var status: Int = TYPE_UN_FOCUS
    var dynamicInfo: String = ""
    var dynamicMsg: String = ""

    var itemType = ITEM_TYPE_NORMAL
    var recommendList: ArrayList<PetFocusFansItem>? = null
    var fansUserId :String? = null
    var followUserId :String? = null
    /**
     * Values below 10000 get the gram suffix unchanged. Larger values are divided by 1000 and
     * shown with one decimal rounded down, so 12345 becomes "12.3千克". Null gives "0" with no unit.
     */
    private fun feedCountConvert(feedCount: Int?, ): String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.DOWN
        return when {
            feedCount == null -> {
                "0"
            }
            feedCount < 10000 -> {
                feedCount.toString() + "克"
            }
            else -> {
                df.format(feedCount / 1000.0) + "千克"
            }
        }
    }

    private fun likeCountConvert(likeCount: Int?): String {
        val df = DecimalFormat("0.#")
        df.roundingMode = RoundingMode.DOWN
        return when {
            likeCount == null -> {
                "0"
            }
            likeCount < 10000 -> {
                likeCount.toString()
            }
            else -> {
                // Divides by 10000 and keeps one decimal, rounded down, so 25999 gives "2.5w" and
                // 20000 gives "2w".
                df.format(likeCount / 10000.0) + "w"
            }
        }
    }

    fun composeContentStr() : String {
        val contentList = ArrayList<String>()
        // Only positive counts are added, so all-zero or negative counts give an empty string. For
        // example, fans=12000, likes=0 and feedNum=500 give "1.2w粉丝｜500克投喂".
        if(fans > 0) contentList.add(likeCountConvert(fans) + "粉丝")
        if(likes > 0) contentList.add(likeCountConvert(likes) + "赞")
        if(feedNum > 0) contentList.add(feedCountConvert(feedNum) + "投喂")
        val sb = StringBuilder()
        contentList.forEachIndexed { index, s ->
            if (index > 0) sb.append("｜")
            sb.append(s)
        }
        return sb.toString()
    }

    fun toWukongMap() : HashMap<String, Any> {
        val resultMap = HashMap<String, Any>()
        resultMap["icon"] = this.avatar
        resultMap["nickname"] = this.nickname
        resultMap["fanInfo"] = composeContentStr()
        // status is stored as text, so TYPE_HAS_FOCUS becomes "20".
        resultMap["status"] = status.toString()
        resultMap["update"] = dynamicMsg

        return resultMap
    }
}
