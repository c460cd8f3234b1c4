/*
 * Each time the Timer runs this task, it launches a coroutine on the default dispatcher that calls
 * startTimer on the splash view with that view's currentTime.
 */
package com.cytavel.ads.widget.splash

import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 启动页的定时器task
 */
class SplashTimerTask(private val splashAdView: HBSplashAdView) : TimerTask() {
    override fun run() {
        GlobalScope.launch(Dispatchers.Default) {
            splashAdView.apply {
                startTimer(currentTime)
            }
        }
    }
}
