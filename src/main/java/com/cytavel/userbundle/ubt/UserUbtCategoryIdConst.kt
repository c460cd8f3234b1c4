/*
 * Lists the category names under which the user module's events are filed, as compile-time string
 * constants. Most values are readable labels, while the user module itself uses the short code usr
 * and the bus card uses platformbus, the same prefix as PAGE_VIEW_BUS_CARD. Being const val, each
 * value is copied into the code that reads it.
 */
package com.cytavel.userbundle.ubt

object UserUbtCategoryIdConst {
    // 用户模块
    const val USER_CATEGORY_ID_USER = "usr"
    // 信用
    const val USER_CATEGORY_ID_ZMMY = "芝麻免押"
    const val USER_CATEGORY_ID_MYGK = "免押购卡"
    const val USER_CATEGORY_ID_RIDE_SIGN = "文明骑行签约"
    const val USER_CATEGORY_ID_PAY_DEPOSIT = "交押金"
    const val USER_CATEGORY_ID_CREDIT = "哈啰信用分"
    // 用户中心
    const val USER_CATEGORY_ID_USER_CENTER = "个人中心"
    // 账户
    const val USER_CATEGORY_ID_BALANCE = "余额"
    const val USER_CATEGORY_ID_REPAID_BALANCE = "充余额"

    // 实名认证
    const val USER_CATEGORY_ID_AUTH = "实名认证"
    // 个人信息
    const val USER_CATEGORY_ID_USER_INFO = "个人信息"
    // 设置
    const val USER_CATEGORY_ID_SETTING = "设置"

    // 消息
    const val USER_CATEGORY_ID_MSG = "消息"

    //serviceId
    const val USER_CATEGORY_ID_BUS_CARD = "platformbus"


    // 退押 - 直接支付
    const val USER_CATEGORY_ID_REFOUND_PAY = "退押欠费直接支付"

    ////////////////////////////////////////////////////////////////
    // 押金
    const val USER_CATEGORY_ID_DEPOSIT = "押金"
    // 单车
    const val USER_CATEGORY_ID_BIKE = "单车"
    // 单车骑行卡
    const val USER_CATEGORY_ID_BUY_RIDE_CARD = "购买骑行卡"

    // 打车代扣
    const val USER_CATEGORY_ID_TAXI_PAYMENT = "打车代扣"

    // 生活馆
    const val USER_CATEGORY_ID_LIFE_HOUSE = "生活馆"

    // 支付
    const val USER_CATEGORY_ID_PAYMENT = "支付"

    // 广告平台
    const val USER_CATEGORY_ID_AD_PLATFORM = "平台营销"

    //广告
    const val USER_CATEGORY_ID_AD = "营销"

    /**
     * A separate category from USER_CATEGORY_ID_BUY_RIDE_CARD, whose value adds a buying word in
     * front of this label.
     */
    const val USER_CATEGORY_ID_RIDE_CARD = "骑行卡"

    const val USER_CATEGORY_ID_INVITE_CONTACTS = "邀请好友"

}
