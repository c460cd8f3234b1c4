package com.cytavel.ads.base

import com.cytavel.ads.dataservice.model.HBAdSourcesBean

/**
 * Told when a template of an ad view replaced one of the creatives it shows: the whole ad source
 * as it stands now.
 */
interface IOnAdDataChangedListener {
    fun onAdDataChanged(adSourceBean: HBAdSourcesBean)
}
