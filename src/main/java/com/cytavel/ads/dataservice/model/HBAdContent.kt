package com.cytavel.ads.dataservice.model

/**
 * Body of an ad request's answer: one source per ad unit asked for.
 */
data class HBAdContent(
    var adm: List<HBAdSourcesBean>? = null
)
