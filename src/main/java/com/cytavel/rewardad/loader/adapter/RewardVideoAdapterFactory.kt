/*
 * Chooses the reward-video adapter for a request from the slot's SDK type. Both branches here
 * construct a CSJRewardVideoAdapter that holds the given context, request info and request
 * listener.
 */
package com.cytavel.rewardad.loader.adapter

import android.content.Context
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.loader.plcsj.CSJRewardVideoAdapter
import com.cytavel.rewardad.loader.request.IOnAdRequestListener
import com.cytavel.rewardad.loader.request.ReqInfo

internal object RewardVideoAdapterFactory {

    fun createAdapter(
        context: Context,
        reqInfo: ReqInfo,
        listener: IOnAdRequestListener
    ): IRewardVideoAdapter {

        return if (reqInfo.adSlot.type == SDKType.TYPE_CSJ) {
            CSJRewardVideoAdapter(context, reqInfo, listener)
        } else CSJRewardVideoAdapter(context, reqInfo, listener)
    }

}
