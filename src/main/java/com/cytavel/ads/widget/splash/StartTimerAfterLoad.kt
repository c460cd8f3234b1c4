/*
 * Suspending extension that calls startTimer with the view's own currentTime.
 */
package com.cytavel.ads.widget.splash

// 图片加载成功后启动倒计时
internal suspend fun HBSplashAdView.startTimerAfterLoad() {
    startTimer(currentTime)
}
