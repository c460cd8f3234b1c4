/*
 * Defines fixed page-view events as static constants, each a PageViewLogEvent built once from two
 * string labels, plus one plain string constant.
 */
package com.cytavel.userbundle.ubt;

import com.cytavel.bundlelibrary.ubt.PageViewLogEvent;

@Deprecated
public class UserPageViewUbtLogValues {

    public static final String ADSOURCE_WALLET = "app_wallet";

    /**
     * Each event is created at class load and shared, so callers reuse the same instance rather
     * than building their own.
     */
    public static final PageViewLogEvent PV_RETURN_DEPOSIT_SUCCESS =
            new PageViewLogEvent("APP_退押成功页", "押金");

    public static final PageViewLogEvent PV_RIDE_CARD_RENEW =
            new PageViewLogEvent("APP_单车购卡页", "购买单车骑行卡");


    public static final PageViewLogEvent PV_DEPOSIT_PAY =
            new PageViewLogEvent("APP_获取用车资格页", "激活流程获取用车资格");

    public static final PageViewLogEvent USER_PV_DEPOSIT_SIGN_CIVILIZED =
            new PageViewLogEvent("App_信用文明骑行约定弹窗", "单车");

    public static final PageViewLogEvent PV_DEPOSIT_PAY_GO_ON =
            new PageViewLogEvent("APP_支付收银台（爆出）", "激活流程交押金");

}
