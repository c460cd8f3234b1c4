/*
 * Minimal reward-video adapter contract: load() returns nothing, so each implementation reports
 * its outcome through its own listener.
 */
package com.cytavel.rewardad.loader.adapter

interface IRewardVideoAdapter {

    fun load()
}
