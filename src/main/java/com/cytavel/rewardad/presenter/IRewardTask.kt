/*
 * Entry point to run a reward ad session, query the reward, and release it.
 */
package com.cytavel.rewardad.presenter

import com.cytavel.rewardad.AdSlot

interface IRewardTask {
    fun start(adSlot: AdSlot, listener: IOnRewardTaskListener?)
    /**
     * 发放奖励结果
     */
    fun isRewarded(): Boolean

    fun release()
}
