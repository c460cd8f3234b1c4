package com.cytavel.rewardad.ext

/**
 * 错误码回调
 */
object RewardCodes {

    /**
     * 成功
     */
    const val SUCCESS_CODE = 0

    /**
     * Token为空
     */
    const val ERROR_1001 = -1001

    /**
     * 获取配置失败, 配置为空
     */
    const val ERROR_1002 = -1002

    /**
     * 获取配置异常, 接口请求或解析异常
     */
    const val ERROR_1003 = -1003

    /**
     * 点外卖, 今日已完成
     */
    const val ERROR_1004 = -1004

    /**
     * 购买了单车卡
     */
    const val ERROR_1005 = -1005

    /**
     * 上报广告播放完成, 接口请求或解析异常
     */
    const val ERROR_1006 = -1006

    /**
     * 上报广告播放完成, 返回否
     */
    const val ERROR_1007 = -1007

    /**
     * 未配置对应appId
     */
    const val ERROR_3001 = -3001

    /**
     * 拉取广告异常
     */
    const val ERROR_3002 = -3002

    /**
     * 广告数据为空
     */
    const val ERROR_3003 = -3003

    /**
     * 当前场景广告已经被拉取过, 此时需要缓存过的包装模型
     */
    const val ERROR_3004 = -3004
}
