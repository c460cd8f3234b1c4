/*
 * Callbacks for the user of a reward video loader, covering loading (loaded, failed with a code
 * and optional message, material ready) and display (shown, clicked, closed, reward check). The
 * nested open class makes every method a no-op.
 */
package com.cytavel.rewardad.loader

interface IRewardVideoAdListener {
    /**
     * 加载回调
     */
    fun onAdLoaded()

    /**
     * 加载失败回调
     */
    fun onAdLoadFailed(code: Int, message:String?)

    /**
     * 验证回调
     */
    fun onRewardVerify(value: Boolean)

    /**
     * 加载素材回调
     */
    fun onAdLoadFinished()

    fun onAdShown()

    fun onAdClicked()

    fun onAdClosed()

    open class OnRewardVideoAdListenerWrapper : IRewardVideoAdListener {
        override fun onAdLoaded() {}
        override fun onAdLoadFailed(code: Int, message:String?) {}
        override fun onRewardVerify(value: Boolean) {}
        override fun onAdLoadFinished() {}
        override fun onAdShown() {}
        override fun onAdClicked() {}
        override fun onAdClosed() {}
    }
}
