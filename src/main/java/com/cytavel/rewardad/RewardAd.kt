/*
 * Acts as the entry point that creates ad loaders and reward tasks for a caller's context and
 * stores the global reward options in SDKConfig.
 */
package com.cytavel.rewardad

import android.app.Activity
import android.content.Context

import com.cytavel.rewardad.configs.RewardOptions
import com.cytavel.rewardad.configs.SDKConfig
import com.cytavel.rewardad.loader.IRewardVideoAdLoader
import com.cytavel.rewardad.loader.RewardVideoAdLoaderImpl
import com.cytavel.rewardad.presenter.IRewardTask
import com.cytavel.rewardad.presenter.RewardTaskImpl

object RewardAd {
    fun createRewardVideoAdLoader(context: Context, slot: AdSlot): IRewardVideoAdLoader {
        return RewardVideoAdLoaderImpl(context, slot)
    }

    /**
     * Each call returns a new RewardTaskImpl bound to the activity. The caller owns it and must
     * call release on it, as both bridge classes do.
     */
    fun createRewardTask(context: Activity): IRewardTask {
        return RewardTaskImpl(context)
    }

    /**
     * Later calls overwrite the options stored by earlier ones.
     */
    fun init(context: Context, options: RewardOptions) {
        SDKConfig.options = options
    }
}
