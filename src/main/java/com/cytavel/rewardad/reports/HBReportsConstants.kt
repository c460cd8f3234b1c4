/*
 * Fixed identifiers for reward-ad reporting: category, page, module and content ids, plus the
 * event names that HBTrackerSystem and HBSessionManager send. They are compile-time constants, so
 * changing a value changes the ids that every report carries.
 */
package com.cytavel.rewardad.reports

/**
 * Several names share the same string value but stay separate constants.
 */
object HBReportsConstants {

    /**
     * 默认Page id
     */
    const val DEFAULT_PAGE_ID = "component_default_page"

    /**
     * Category ID
     */
    const val MARKET_CATEGORY_ID = "market"

    /**
     * Page id
     */
    const val AD_PROFIT_PAGE_ID = "market_ad_profit"

    /**
     * Module id
     */
    const val AD_PROFIT_MODULE_ID = "market_ad_profit"

    /**
     * Content id
     */
    const val AD_PROFIT_CONTENT_ID = "market_ad_profit"

    /**
     * 技术工具
     */
    const val MARKET_MODULE_ID = "market"

    /**
     * 广告变现投放商Sdk 慢接口+慢事件
     */
    const val APM_AD_PROFIT_EVENT = "apm_market_ad_profit"

    /**
     * 激励下单曝光
     */
    const val TRIGGER_EXPOSE_ORDER_CREATE_EVENT = "triggerExpose_market_ad_profit_order_create"

    /**
     * 激励效果视频曝光 & 激励发奖
     */
    const val TRIGGER_EXPOSE_REWARD_EVENT = "triggerExpose_market_ad_profit_reward"

    /**
     * 广告变现投放错误日志
     */
    const val APM_ERROR_RESPOND_EVENT = "apmError__market_ad_profit_respond"
}
