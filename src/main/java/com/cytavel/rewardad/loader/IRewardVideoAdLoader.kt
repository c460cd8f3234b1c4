/*
 * Contract for loading reward video ads, showing one on an Activity, checking whether one is ready
 * and releasing everything held.
 */
package com.cytavel.rewardad.loader

import android.app.Activity

interface IRewardVideoAdLoader {

    /**
     * 加载广告
     */
    fun loadAd(listener: IRewardVideoAdListener?)

    /**
     * 展示广告
     * 外部必须调用 isReady
     */
    fun showAd(activity: Activity)

    /**
     * 是否有可展示的广告
     */
    fun isReady(): Boolean

    /**
     * 销毁广告
     */
    fun destroy()

    /**
     * 按优先级获取展示广告
     */
    fun showAdWithFallback(activity: Activity)
}
