/*
 * An AreaInfo subclass with private, unexposed fields for child SingleArea parts, outline points
 * and center.
 */
package com.cytavel.recommend.component

import com.amap.api.maps.model.LatLng
import com.amap.pickupspot.AreaInfo

class MultiArea : AreaInfo() {
    private var areas: List<SingleArea>? = null // 多面类型下的子面数据
    private var points: List<LatLng>? = null // 面的点集合
    private var center: LatLng? = null // 面的Bound中心点
}
