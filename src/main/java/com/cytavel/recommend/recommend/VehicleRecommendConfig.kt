package com.cytavel.recommend.recommend

/**
 * @param autoAttachEnable 是否打開智能选点
 */
open class VehicleRecommendConfig(
    var autoAttachEnable: Boolean = true,
    var autoAttachFinishGeo: Boolean = true
)
