/*
 * Chooses the advert implementation for a message model. When the model reports itself as an ad,
 * createAdvert builds an AdsAdvert and createBlockAdvert builds a BlockAdsAdvert, each given the
 * same context, params and listener. For any other model both return null, so callers must handle
 * the absent case.
 */
package com.cytavel.advertbundle.interact.adverts

import android.content.Context
import com.cytavel.advertbundle.interact.AdvertParams
import com.cytavel.advertbundle.interact.adverts.ads.AdsAdvert
import com.cytavel.advertbundle.interact.adverts.ads.BlockAdsAdvert
import com.cytavel.advertbundle.interact.interfces.IOnAdvertListener
import com.cytavel.advertbundle.model.MsgContentModel

object AdvertFactory {
    fun createAdvert(
        context: Context, model: MsgContentModel,
        listener: IOnAdvertListener, params: AdvertParams
    ): IAdvert? {
        if (model.isAds()) {
            return AdsAdvert(context, params, listener)
        }
        return null
    }

    fun createBlockAdvert(
        context: Context, model: MsgContentModel,
        listener: IOnAdvertListener, params: AdvertParams
    ): IBlockAdvert? {
        if (model.isAds()) {
            return BlockAdsAdvert(context, params, listener)
        }
        return null
    }
}
