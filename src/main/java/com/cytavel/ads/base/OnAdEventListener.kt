package com.cytavel.ads.base

/**
 * 广告位加载结果的回调基类；子类只重写关心的事件
 */
abstract class OnAdEventListener {

    /** 广告创意与模板已就绪 */
    open fun onAdLoaded() {}

    /** 加载失败：errorCode 为广告位的异常码 */
    open fun onAdFailedToLoad(errorCode: Int, message: String?) {}
}
