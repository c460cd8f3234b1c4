/*
 * Pairs the ad slot a request served with its loaded ad.
 */
package com.cytavel.rewardad.loader.result

import com.cytavel.rewardad.AdSlot

class SuccessResult(val adSlot: AdSlot, val ad: HBRewardVideoAd)
