/*
 * Collects the string keys this module uses for local caches. They name cached records such as
 * wallet card info, guide-page adverts, home dialogs and the last unlock position, plus counters
 * and timestamps tied to dialogs and operation pop-ups. Keys are matched as exact strings. The
 * ride-card count and time constants with and without the Key suffix hold identical values, so
 * both names reach the same stored entry.
 */
package com.cytavel.advertbundle.config;

/**
 * 本地缓存配置
 */
public final class ADCacheConfig {

    /**
     * 钱包卡片信息本地缓存
     */
    public static final String spAdWalletCardInfo = "sp_ad_wallet_card_info";
    /**
     * 广告本地缓存
     */
    public static final String spAppAdvert = "sp_cytavel_advert";
    /**
     * 引导页广告
     */
    public static final String spGuideAdvert = "sp_guide_advert";
    /**
     * 引导页有广告
     */
    public static final String hasGuideAdvert = "has_guide_advert";

    /**
     * 上次免押骑行卡对话框展示次数
     */
    public static final String lastFreedepositRidecardCount = "last_freedeposit_ridecard_count";
    /**
     * 上次免押骑行卡对话框展示时间
     */
    public static final String lastFreedepositRidecardTime = "last_freedeposit_ridecard_time";
    /**
     * 用户强开广告广告上次的时间
     */
    public static final String lastTopOperation = "last_top_operation";
    /**
     * 用户强开电单车广告上次的时间
     */
    public static final String lastEvTopOperation = "last_ev_top_operation";
    /**
     * 网约车顶部运营位弹窗上次时间
     */
    public static final String lastTaxiTopOperation = "last_taxi_top_operation";
    /**
     * 上次弹出lbs位置的时间
     */
    public static final String lastLbsOperation = "last_lbs_operation";
    /**
     * 用户强开电单车广告上次位置的时间
     */
    public static final String lastEvLbsOperation = "last_ev_lbs_operation";

    /**
     * 用户强开广告广告上次的时间
     */
    public static final String lastEndOperation = "last_end_operation";
    /**
     * 用户强开电单车广告上次的时间
     */
    public static final String lastEvEndOperation = "last_ev_end_operation";

    /**
     * 有礼自动分享红包本地记录
     */
    public static final String spLastAliRedpag = "sp_last_ali_redpag";
    /**
     * Sits under the red-packet sharing record comment above. Its value must differ from every
     * unrelated key here, because a repeated string would read and overwrite the same stored
     * entry.
     */
    public static final String lastAliRedpagTimes = "last_ali_redpag_times";

    /**
     * 上次开锁信息存取
     */
    public static final String spEvOpenlockPosInfo = "sp_ev_openlock_pos_info";

    /**
     * 首页顶部推送弹窗
     */
    public static final String spHomeTopPush = "sp_home_top_push";
    /**
     * Declared next to spHomeTopPush; together the two strings name the cached data for the home
     * top push dialog.
     */
    public static final String homeTopPushInfo = "home_top_push_info";
    /**
     * 首页主弹窗
     */
    public static final String spHomeMainDialog = "sp_home_main_dialog";
    /**
     * Declared next to spHomeMainDialog; together the two strings name the cached data for the
     * home main dialog.
     */
    public static final String homeMainDialogInfo = "home_main_dialog_info";

    /**
     * 上次免押骑行卡对话框展示次数
     */
    public static final String lastFreedepositRidecardCountKey = "last_freedeposit_ridecard_count";
    /**
     * 上次免押骑行卡对话框展示时间
     */
    public static final String lastFreedepositRidecardTimeKey = "last_freedeposit_ridecard_time";


    //上次缺签到弹窗-次数
    public static final String lastRideOverLackDrawCount = "last_ride_over_lack_draw_count";
    //上次缺签到弹窗-时间
    public static final String lastRideOverLackDrawTime = "last_ride_over_lack_draw_time";

    //上次天降红包弹窗-次数
    public static final String lastFallRedPacketDialogCount = "last_fall_red_packet_dialog_count";
    //上次天降红包弹窗-时间
    public static final String lastFallRedPacketDialogTime = "last_fall_red_packet_dialog_time";



    /**
     * 引导页新用户免费拿配置信息
     */
    public static final String guideHomeNewAwardInfo = "guide_home_new_award_info";
    /**
     * 引导页新用户免费拿配置
     */
    public static final String spGuideHomeNewAward = "sp_guide_home_new_award";
}
