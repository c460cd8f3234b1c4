/*
 * Mutable holder of recommended spots, their AOIs and an optional selected AOI; both lists start
 * empty and are never null.
 */
package com.cytavel.recommend.component

import com.amap.pickupspot.RecommendSpotInfo
import com.cytavel.map.model.recommend.AoiInfo

class RecommendModel {
    var spots: MutableList<RecommendSpotInfo> = ArrayList() // 理应上车点
    var selectedAoi: AoiInfo? = null // 选中aoi 无选中则为空
    var aois: MutableList<AoiInfo> = ArrayList() // 上车点所在的aoi

}
