/*
 * Serializable message describing one server-sent popup: its type code, business fields, dialog
 * style, owning page and a loose extra map. The extra map is turned into a JSON string once, and
 * that string is reused on later calls.
 */
package com.cytavel.advertbundle.model

import com.alibaba.fastjson.JSONObject
import com.cytavel.advertbundle.operationdialog.AdvertDialogTypeEnum

import java.io.Serializable

class MsgContentModel : Serializable {

    var businessId: String? = null

    var version: Int? = 0

    var type: String? = null

    var code: String? = null

    var ejectType: Int? = 1

    var extra: Map<String, Any>? = null

    var dialogType: AdvertDialogTypeEnum = AdvertDialogTypeEnum.FALL_RED_PACKET_DIALOG


    /**
     * A null or blank value is filed under the block event cache's default page.
     */
    var pageId: String? = null

    /**
     * 是否是广告
     */
    fun isAds() = type == TYPE_ADS_DIALOG || type == TYPE_ADS_DIALOG_4

    /**
     * Holds the cached JSON of extra; blank means it is not yet built or the last attempt failed.
     */
    private var extraJson = ""

    /**
     * Serves as the event-type key when the block event cache stores this message.
     */
    var userEvent = ""

    fun parseExtraJson(): String {
        if ((extra ?: return "").isEmpty()) {
            return ""
        }
        // Once the JSON is built, it is returned even if extra has changed since.
        if (extraJson.isNotBlank()) {
            return extraJson
        }
        // A serialization failure yields an empty string, which fails the blank check above, so
        // the next call tries again.
        extraJson = try {
            JSONObject.toJSONString(extra)
        } catch (t: Throwable) {
            ""
        }
        return extraJson
    }

    companion object {
        // 服务端下发广告的type类型 0-开蓝包
        const val TYPE_RED_PACKAGE = "0"
        // 服务端下发广告的type类型 1-顺路单
        const val TYPE_HITCH_DIALOG = "1"
        // 服务端下发广告的type类型
        const val TYPE_ADS_DIALOG = "2"
        // 服务端下发广告的type类型
        const val TYPE_ADS_DIALOG_4 = "4"
    }

}
