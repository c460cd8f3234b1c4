/*
 * Contract each ad source implements so a reward video ad can be shown, checked for readiness and
 * destroyed.
 */
package com.cytavel.rewardad.loader.result

import android.app.Activity
import com.cytavel.rewardad.loader.IOnRewardVideoAdInteractionListener

interface IRewardVideoAdAdapter {
    fun show(activity: Activity, listener: IOnRewardVideoAdInteractionListener)

    fun isReady(): Boolean

    fun destroy()
}
