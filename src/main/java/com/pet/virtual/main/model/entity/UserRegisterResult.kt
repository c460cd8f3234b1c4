/*
 * Mutable holder for a registered user's record. Every field starts null except achivementCycle
 * and feedCatFullCount, which start at 0.
 */
package com.pet.virtual.main.model.entity

class UserRegisterResult {
    var achivementCycle: Int = 0
    var avatar: String? = null
    var catCoin: Int? = null
    var createTime: String? = null
    var exclusiveCoin: Int? = null
    var feedCatFullCount: Int = 0
    var generalCoin: Int? = null
    var id: String? = null
    var invitedCatCoinCount: Int? = null
    var invitedUserCount: String? = null
    /**
     * The flags are Boolean?, so a missing value stays null and is not the same as false.
     */
    var isBanned: Boolean? = null
    var isBlock: Boolean? = null
    var isShielding: Boolean? = null
    var nickname: String? = null
    var openId: String? = null
    var phone: String? = null
    var registerTime: String? = null
    var subscribeType: Int? = null
    var totalCoin: String? = null
}
