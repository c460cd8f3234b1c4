/*
 * Lists each operation position the factory can build. Each entry carries a display title, a
 * module id and an index, and the helper copies all three onto the created position. Module ids
 * and indexes are not unique: all four pay entries share pay_banner and 7, index 1 and index 8
 * each appear twice, and four bottom banners share index 3. Only the constant itself tells these
 * entries apart. Serializable lets a constant be stored in a Bundle.
 */
package com.cytavel.advertbundle.operationpos

import java.io.Serializable

enum class OperationalPosTypeEnum(
    val title: String,
    val moduleId: String,
    val index: Int
) : Serializable {
    MAIN_TOP_BANNER_VIEW("主页顶部运营位", "top_banner", 1), //首页轮播图
    // 支付系列
    PAY_BALANCE_RECHARGE_BANNER_VIEW("余额充值成功页运营位", "pay_banner", 7), //余额充值
    PAY_BALANCE_WITHDRAWAL_BANNER_VIEW("余额提现成功页运营位", "pay_banner", 7), //余额提现
    PAY_RED_PACKET_WITHDRAWAL_BANNER_VIEW("红包提现成功页运营位", "pay_banner", 7), //红包提现
    PAY_SWITCH_TO_BALANCE_BANNER_VIEW("转入余额成功页运营位", "pay_banner", 7), //转入余额

    // 钱包系列
    WALLET_BUY_CARD_VIEW("钱包页购卡运营位", "wallet_buy_card", 8), //钱包页购卡运营位
    WALLET_BOTTOM_BANNER_VIEW("钱包页底部运营位", "wallet_bottom_banner", 9), //钱包页底部运营位

    /**
     * The six floating-icon entries all map to one position class in the factory and differ only
     * in title, module id and index.
     */
    MAIN_LBS_BIKE("APP_单车_首页_浮标", "app_bike_lbs", 1), //lbs接口浮标，单车
    MAIN_LBS_EBIKE("APP_助力车_首页_浮标", "app_ebike_lbs", 2), //lbs接口浮标，助力车
    MAIN_LBS_TAXI("APP_打车_首页_浮标", "app_taxi_lbs", 5), //lbs接口浮标，打车
    MAIN_LBS_HITCH_DRIVER("APP_顺风车_车主_首页_浮标", "app_hitch_driver_lbs", 8), //lbs接口浮标，顺风车_车主
    MAIN_LBS_HITCH_PASSENGER(
        "APP_顺风车_乘客_首页_浮标",
        "app_hitch_passenger_lbs",
        9
    ), //lbs接口浮标，顺风车_乘客
    MAIN_LBS_CHANGE_BATTERY("APP_换电_首页_浮标", "app_change_battery_lbs", 10), //lbs接口浮标，换电

    /**
     * These four share index 3 but map to three classes: bike and ebike both use
     * BottomOperationPos, while the other two each have their own class.
     */
    MAIN_BOTTOM_BANNER_BIKE("APP_单车_首页_底部运营位", "app_bike_bottom_banner", 3), //首页底部banner，单车
    MAIN_BOTTOM_BANNER_EBIKE("APP_助力车_首页_底部运营位", "app_ebike_bottom_banner", 3), //首页底部banner，助力车
    MAIN_BOTTOM_BANNER_TRANSIT_CODE("APP_乘车码_首页_底部运营位", "app_bus_banner", 3), //乘车码首页底部运营位
    MAIN_BOTTOM_BANNER_BUS("APP_查路线_首页_底部运营位", "route_homepage_banner", 3), //查路线首页底部运营位
}
