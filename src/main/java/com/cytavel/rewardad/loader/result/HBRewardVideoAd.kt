/*
 * Holds a loaded reward video ad and passes show, isReady and destroy straight to the wrapped
 * adapter.
 */
package com.cytavel.rewardad.loader.result

import android.app.Activity
import com.cytavel.rewardad.loader.IOnRewardVideoAdInteractionListener
import com.cytavel.rewardad.loader.adapter.INativeAdAdapter

class HBRewardVideoAd(private val adapter: IRewardVideoAdAdapter) {
    /**
     * Settable only within the module and null until something assigns it.
     */
    internal var nativeAdAdapter: INativeAdAdapter? = null

    fun show(activity: Activity, listener: IOnRewardVideoAdInteractionListener) {
        adapter.show(activity, listener)
    }

    fun isReady(): Boolean {
        return adapter.isReady()
    }

    fun destroy() {
        adapter.destroy()
    }
}
