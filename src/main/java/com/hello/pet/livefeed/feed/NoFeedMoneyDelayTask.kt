/*
 * Waits one second after running out of feed money. If the wait-support view still is not shown
 * after that, it cancels the pending wait-support call and shows the recharge alert built from the
 * given map.
 */
package com.hello.pet.livefeed.feed

import com.cytavel.publicbundle.logger.Logger
import kotlinx.coroutines.delay

/**
 * 无投喂币延迟任务
 */
internal class NoFeedMoneyDelayTask(private val mgr: PetFeedManager, private val map: HashMap<String, Any?>) {
    suspend fun run() {
        Logger.debugTagged("feed", "feed--> 开始延迟1秒")
        delay(1000)
        Logger.debugTagged("feed", "feed--> 结束延迟1秒")
        if (!mgr.isWaitSupportShown()) {
            Logger.debugTagged("feed", "feed--> 支持猫屋数据未请求到")
            mgr.getWaitSupportCall()?.cancel()
            mgr.showRechargeAlert(map)
            Logger.debugTagged("feed", "feed--> 弹窗")
        }
    }

}
