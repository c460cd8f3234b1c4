/*
 * Holds fixed click-event definitions as static constants, each a ClickBtnLogEvent built once at
 * class load from three string labels and shared by every caller.
 */
package com.cytavel.userbundle.ubt;

import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent;

@Deprecated
public class UserClickBtnUbtLogValues {

    public static final ClickBtnLogEvent CLICK_MEMBER_RIDE_CARD_BUY =
            new ClickBtnLogEvent("APP_会员中心_去抽卡", "APP_会员中心", "营销");
    /**
     * Labels can repeat across constants: this one and CLICK_TICKET_BUY_GO_PAY share their first
     * and third labels and differ only in the second, so only the full triple tells them apart.
     */
    public static final ClickBtnLogEvent CLICK_DEPOSIT_GO_PAY =
            new ClickBtnLogEvent("APP_去支付", "APP_激活页", "支付");
    public static final ClickBtnLogEvent CLICK_TICKET_BUY_GO_PAY =
            new ClickBtnLogEvent("APP_去支付", "APP_券礼包购买页","支付");
    /**
     * The three wallet-menu constants share their second and third labels and differ only in the
     * first.
     */
    public static final ClickBtnLogEvent CLICK_MY_WALLET_MENU_GMQXK =
            new ClickBtnLogEvent("APP_点击购买骑行卡", "APP_我的钱包页", "骑行卡");
    public static final ClickBtnLogEvent CLICK_MY_WALLET_MENU_XFQXK =
            new ClickBtnLogEvent("APP_点击续费骑行卡", "APP_我的钱包页", "骑行卡");
    public static final ClickBtnLogEvent CLICK_MY_WALLET_MENU_JHQXK =
            new ClickBtnLogEvent("APP_点击激活骑行卡", "APP_我的钱包页", "骑行卡");

    public static final ClickBtnLogEvent CLICK_DISCOUNT_LIST_ITEM =
            new ClickBtnLogEvent("APP_点击优惠券列表选项", "APP_单车月卡购卡页","骑行卡");
}
