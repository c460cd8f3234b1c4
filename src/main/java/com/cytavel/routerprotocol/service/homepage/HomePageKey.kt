/*
 * Holds string keys that name home page modules, such as recommendations, banners, welfare
 * entries, new-user coupons and ride-share driver-mode sections, and declares a set of empty
 * deprecated functions. Prefixes differ between keys (home_, homepage_, or none for M_FLOW), so
 * each value must be matched exactly rather than by prefix.
 */
package com.cytavel.routerprotocol.service.homepage

object HomePageKey {

    /**
     * RECOMMEND_1 and RECOMMEND_2 use the home_ prefix, while RECOMMEND_EVEHICLE and the driver
     * and user keys use homepage_; keep the exact strings when matching.
     */
    const val RECOMMEND_1 = "home_recommend_1"
    const val RECOMMEND_2 = "home_recommend_2"
    const val RECOMMEND_EVEHICLE = "homepage_recommend_evehicle"
    const val RECOMMEND_5 = "home_recommend_5"
    const val RECOMMEND_51 = "home_recommend_51"
    const val RECOMMEND_DRIVER = "homepage_recommend_driver"
    const val RECOMMEND_USER = "homepage_recommend_user"
    const val TASK = "homepage_task"
    const val GIFT = "homepage_gift"
    const val BANNER = "homepage_banner"
    const val PROMOTION = "homepage_promotion"
    const val COMMODITY_EVEHICLE = "homepage_commodity_evehicle"
    const val COMMODITY_M = "homepage_commodity_m"
    const val MARKETING = "homepage_marketing"
    const val REMIND = "homepage_remind"
    const val KEY_POSITION = "homepage_keyposition"
    const val ERROR_OR_LOADING = "homepage_error_or_loading"

    /**
     * ORDER is homepage_order, which is distinct from the home_order_N keys in HomeOrderKey.
     */
    const val ORDER = "homepage_order"
    //m业务首页
    const val M_FLOW = "m_flow"
    //B端赏金
    const val BOUNTY = "homepage_bounty"
    //福利
    const val WELFARE = "homepage_welfare"
    /*新版样式的福利入口
    * */
    const val WELFARE_NEW_STYLE = "homepage_welfare_new_style"
    /*新人优惠券*/
    const val NEW_BLOOD_COUPON = "homepage_newBloodCoupon"

    /*新人任务*/
    const val NEW_BLOOD_TASK = "homepage_newBloodTask"

    /*成交大额领取活动*/
    const val NEW_BLOOD_COUPON_SP = "homepage_newBloodCouponSP"

    /*Auxo新人优惠券*/
    const val AUXO_NEW_BLOOD_COUPON = "homepage_auxoNewBloodCoupon"

    /**
     * 话题
     */
    const val TOPIC = "home_topic"

    //热点
    const val HOT_ISSUE = "home_hot_issue"

    //需求广场
    const val HITCH = "home_hitch"

    //消费投票
    const val VOTE = "home_vote"

    //顺风车司机模式入口
    const val DRIVER_MODE_CREATE_ORDER = "home_driver_mode_create_order"

    //顺风车司机模式顶部tab栏
    const val DRIVER_MODE_LIST_TAB = "home_driver_mode_list_tab"

    //顺风车司机模式订单列表
    const val DRIVER_MODE_ORDER_LIST = "home_driver_mode_order_list"

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleOne() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleTwo() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleThree() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleFour() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleFive() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleSix() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleSeven() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleEight() {}

    @Deprecated("可以移除的模块")
    @JvmStatic
    fun retiredModuleNine() {}

}
