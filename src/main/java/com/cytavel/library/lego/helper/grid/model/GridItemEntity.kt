/*
 * Holds one serializable grid item's display, link and ad-tracking fields; createTrackInfo turns
 * the tracking fields into a string map and isCornerShow defers to the optional corner mark.
 */
package com.cytavel.library.lego.helper.grid.model

import android.text.TextUtils
import java.io.Serializable
import java.util.HashMap

data class GridItemEntity(
        var gridName: String? = null,
        var deepLink: String? = null, //服务跳转协议
        var appGridImg: String = "",//icon
        var guid: String = "",
        var configType: Int = 1,//位置，默认放在第一个位置
        var businessClassify: Int = 0,
        var rollNum: Int = 0, //广告卡片顺序
        var slotId: String? = "", //广告卡片位id
        var creativeId: String? = null, //创意id
        var userTag: String? = null,//标签id
        var gridSortedUserTag: String? = null,//金刚位标签id
        var experimentUserTag: String? = null//ab标签id
): Serializable {

    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it.
     */
    var cornerMarkDisplayEntity: GridCornerMarkDisplayEntity? = null

    /**
     * The first four keys are always set, with null becoming ""; each label key is added only for
     * a non-empty tag. Example: rollNum 3 and userTag null give businessOrder "3" and no
     * Information_label_id.
     */
    fun createTrackInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["slotId"] = this.slotId?:""//slotId
        map["creativeId"] = this.creativeId?:""//creativeId
        map["businessOrder"] = this.rollNum.toString()//广告卡片顺序
        map["business_type"] = this.gridName?:""//广告卡片名字
        if (!TextUtils.isEmpty(userTag)) {
            map["Information_label_id"] = this.userTag?:""//标签id
        }
        if(!TextUtils.isEmpty(gridSortedUserTag)){
            map["sort_label_id"] = this.gridSortedUserTag?:""//金刚位标签id
        }
        if(!TextUtils.isEmpty(experimentUserTag)){
            map["ab_label_id"] = this.experimentUserTag?:""//ab标签id
        }
        return map
    }

    fun isCornerShow(): Boolean {
        // Returns false when no corner mark is set.
        return cornerMarkDisplayEntity?.isCornerShow() ?: false
    }

}
