/*
 * An AreaInfo subclass holding its spots and an optional parent MultiArea, both private.
 */
package com.cytavel.recommend.component

import com.amap.pickupspot.AreaInfo

class SingleArea : AreaInfo() {
    private var spots: List<HLRecommendSpot>? = null // 该区域下的上车点
    private var multiArea // 该区域下所属多面类型 不属于多面则为空
            : MultiArea? = null
}
