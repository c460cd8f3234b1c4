/*
 * Holds one group of home-page operation adverts whose posType picks its slot: 4 is the bottom
 * main slot and 5 is the sub slot, and each helper checks for one of them.
 */
package com.cytavel.advertbundle.business.bikebottombanner.model.entity

import java.io.Serializable

/**
 * 首页底部固定运营活动组
 * @posType 数据类型（首页底部运营4、首页运营图5）
 * @advertItems 广告活动条目数组
 */
data class AdvertGroup(
    var forntTitle: String? = null,
    var posType: Int = 0,
    var advertItems: List<AdvertItem>? = null): Serializable {



    fun isMainAdvert(): Boolean{
        return posType == TYPE_BOTTOM_MAIN_ADVERT
    }

    fun isSubAdvert(): Boolean{
        return posType == TYPE_BOTTOM_SUB_ADVERT
    }

    companion object {

        /** 首页底部广告位条目类型 */
        const val TYPE_BOTTOM_MAIN_ADVERT = 4
        /** 首页广告位条目类型 */
        const val TYPE_BOTTOM_SUB_ADVERT = 5
    }
}
