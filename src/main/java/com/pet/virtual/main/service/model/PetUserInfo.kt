/*
 * Open, mutable holder of a user's profile, coin balances, social counts and feed statistics. It
 * nests a NoticeConfig and a list of TipsInfo. Many fields are nullable and others default to
 * zero, so readers must handle both null and zero as unset.
 */
package com.pet.virtual.main.service.model

open class PetUserInfo {
    var id: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var isShielding: Boolean? = null
    var generalCoin: Int? = null
    var exclusiveCoin: Int? = null
    var catCoin: Int? = null
    var guardian: Int = 0
    var userFeedCount: Long = 0
    var relationStatus: Int = 0
    var adoptPetFlag: Boolean? = null
    var subscribeType: Int? = null
    var days: Int = 0
    var feedCatFullCount: Int = 0
    var description: String? = null
    var remindFlag: Boolean = false
    var focusCount: Long = 0
    var fansCount: Long = 0
    var newFansCount: Long = 0
    var userBkgUrl: String? = null
    var likeCount: Long = 0
    var achivementCycle: Int = 0
    var invitedUserCount: String? = null
    var supportCatHouseNum: Int? = 0
    var createTime: String? = null
    var todaySupportHouseNum: Int = 0
    var continueFeedDays: Int = 0
    var todayFeedCatNum: Int = 0
    var todayFeedNum: Int = 0
    var registerTime: String? = null
    var noticeConfig: NoticeConfig? = null
    var isBanned: Boolean? = null
    /**
     * Starts as an empty list rather than null, though null can still be assigned.
     */
    var tips: List<TipsInfo>? = ArrayList()
    var isBlock: Boolean? = null
    var headIconUrl: String? = null
    var openId: String? = null
    var phone: String? = null
    var invitedCatCoinCount: Int? = null
    var totalCoin: String? = null
    var invitedUserNewCount: Int? = null

    /**
     * Unit label paired with feedValue; it defaults to grams, matching feedValue "0".
     */
    var feedSku :String? = "克"
    var feedValue :String? = "0"     //单位转换后的数值
    var feedCountPerDay :Int = 80     //每天投喂上限
}
