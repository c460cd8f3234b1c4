/*
 * Callbacks a displayed ad reports: shown, clicked, closed and the reward check result. The nested
 * open class implements each as a no-op so subclasses override only what they need.
 */
package com.cytavel.rewardad.loader

interface IOnRewardVideoAdInteractionListener {
    /**
     * 广告展示时回调
     */
    fun onAdShown()

    /**
     * 关闭广告回调
     */
    fun onAdClosed()

    /**
     * 验证奖励回调
     */
    fun onRewardVerify(value: Boolean)

    /**
     * 广告点击时回调
     */
    fun onAdClicked()

    open class OnRewardVideoAdInteractionWrapper : IOnRewardVideoAdInteractionListener {
        override fun onAdShown() {}

        override fun onAdClosed() {}

        override fun onRewardVerify(value: Boolean) {}

        override fun onAdClicked() {}
    }
}
