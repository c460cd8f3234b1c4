/*
 * Extends the advert contract with a load that also takes a delay, which BlockAdsAdvert uses as a
 * timeout in milliseconds.
 */
package com.cytavel.advertbundle.interact.adverts

import com.cytavel.advertbundle.model.MsgContentModel

interface IBlockAdvert : IAdvert {
    fun loadDelayed(model: MsgContentModel, delay: Long)
}
