/*
 * Polling settings: the first delay, interval and retry count default to 0 ms, 3000 ms and 3,
 * while the three texts stay null unless set.
 */
package com.cytavel.allpay.init.entity

/**
 * des:查询配置
 */
class QueryConfig {

    /**
     * 第一次查询延时毫秒
     */
    var firstQueryDelayMillisecond = 0L

    /**
     * 每次查询的间隔时间 默认为 3000 毫秒
     */
    var intervalMillisecond = 3000L

    /**
     * 最大查询次数，默认为 3
     */
    var retryCount = 3

    var loadingText: String? = null

    var successText: String? = null

    var failText: String? = null

}
