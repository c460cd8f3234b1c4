/*
 * Route path constants for the user module's scheme links, plus a list of host names. Every
 * constant except MAIN is a bare path string; MAIN alone is passed through SchemeConfig.buildUrl.
 * Most paths are one segment, but a few are nested under a prefix or contain a second slash, so
 * code that matches them must compare whole strings.
 */
package com.cytavel.userbundle.business.scheme.config;

import com.cytavel.bundlelibrary.scheme.SchemeConfig;

/**
 * Adds only static constants to SchemeConfig. It declares no methods or instance state.
 */
public class UserSchemeConfig extends SchemeConfig {
    public static final String WALLET_BALANCE = "/wallet_balance";
    public static final String OPEN_WEB = "/openWeb";
    public static final String ORDER_LIST = "/order_list";
    public static final String SUGGESTIONS = "/suggestions";
    public static final String MESSAGE_CENTER = "/message_center";
    public static final String FZ_OPEN_WEB = "/fz_openWeb";
    public static final String RECHARGE_SUCCESS = "/recharge_success";
    public static final String FIND_ACCOUNT = "/find_account";
    public static final String WALLET_MYCARD = "/wallet_mycard";
    /**
     * DELETE_ACCOUNT and CANCELLATION_ACCOUNT are distinct strings, so each routes separately.
     */
    public static final String DELETE_ACCOUNT = "/delete_account";
    public static final String MEMBER_CENTER = "/member_center";
    public static final String OPEN_WECHAT_MINI_PROGRAM = "/open_wechat_mini_program";
    public static final String MEDAL_HOME = "/medal_home";
    public static final String MEDAL_DETAIL = "/medal_detail";

    /**
     * The two userPlatform entries carry a prefix segment, unlike the single-segment paths around
     * them.
     */
    public static final String USER_INFO_LIST = "/userPlatform/user_info_list";

    public static final String USER_INFO_DOWNLOAD = "/userPlatform/user_info_download";


    /**
     * Three host names, each written with a leading dot.
     */
    public static final String DOMAINS[] = {".ttbike.com.cn", ".cytavel.cn", ".cytavel.com"};

    /**
     * Because this value comes from a method call, it is not a compile-time constant. It is
     * computed when the class initializes, unlike the plain string literals beside it.
     */
    public static final String MAIN = SchemeConfig.buildUrl("/main");
    // 行程列表
    public static final String RIDE_LIST = "/ride_list";
    public static final String WALLET = "/wallet";
    public static final String MINE = "/mine";

    public static final String WALLET_EXCHANGE = "/wallet_exchange";
    public static final String WALLET_DETAIL = "/wallet_detail";
    public static final String WALLET_PAY = "/wallet_pay";
    public static final String COUPON = "/coupon";
    public static final String DEPOSIT = "/deposit";
    public static final String WALLET_ALIPAY_WITHHOLD = "/wallet_alipayWithhold";
    public static final String DEPOSIT_MANAGE = "/deposit_manage";
    public static final String RIDE_HISTORY_SERVICE = "/ride_history_service";
    /**
     * Unlike most entries, this path has two segments.
     */
    public static final String BALANCE_DETAIL = "/balance/detail";
    public static final String WALLET_PAY_DISCOUNT = "/wallet_pay_discount";
    /**
     * 骑行卡购买
     */
    public static final String RIDE_CARD_BUY = "/ride_card_buy";
    public static final String HELLO_LIFE_HOUSE = "/hello_life_house";
    /**
     * 好物精选
     */
    public static final String HELLO_ESHOP_LIFEHOUSE = "/hello_eshop_lifehouse";

    /**
     * 买票
     */
    public static final String TICKET_BUY = "/ticket_buy";

    public static final String CHANGE_PHONE_NUMBER = "/change_phone_number";

    public static final String CANCELLATION_ACCOUNT = "/cancellation_account";

    public static final String CERTIFICATION_INPUT = "/certification_input";

    /**
     * 我的红包
     */
    public static final String RED_PACKET = "/red_packet";

    /**
     * 红包详情
     */
    public static final String RED_PACKET_DETAIL = "/red_packet_detail";

    /**
     * 确认付款
     */
    public static final String CONFIRM_PAYMENT = "/confirm_payment";

}
