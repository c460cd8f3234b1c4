/*
 * Holds one ride card's titles, button style, link and remaining-usage counters, and builds a key
 * for its corner mark.
 */
package com.cytavel.userbundle.business.wallet.homev2.model.entity

class RideCardDetail {
    var iconUrl: String = ""
    //单车
    var businessType: Int = 1
    var mainTitle: String? = ""
    var subtitle: String? = ""
    var buttonLabel: String? = ""
    var buttonColor: String? = ""
    var url: String? = ""
    //剩余天数
    var remainDay: Int = -1
    //剩余次数
    var remainCount: Int = -1
    //每日剩余次数
    var remainDailyCount: String? = ""
    //魔术角标
    var cornerMarkContent: String? = ""
    var hitUserTag: String? = ""


    /**
     * 获取角标sp key
     */
    fun getCornerMarkSpKey(): String {
        // Joins the values with no separator, and a null field becomes the text null: content A,
        // label null and type 1 give Anull1.
        return "$cornerMarkContent$buttonLabel$businessType"
    }
}
