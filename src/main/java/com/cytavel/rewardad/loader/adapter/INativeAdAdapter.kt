/*
 * Contract through which a loaded ad's lifecycle events reach its native adapter;
 * CSJRewardVideoAdapter calls onCached on it.
 */
package com.cytavel.rewardad.loader.adapter

internal interface INativeAdAdapter {

    fun onCached()

    fun onAdClose()
    fun onAdClick()
    fun release()

    fun setVerified(verified: Boolean)
}
