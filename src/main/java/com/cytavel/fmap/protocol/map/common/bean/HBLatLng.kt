package com.cytavel.fmap.protocol.map.common.bean

/**
 * 通用地图的经纬度坐标类
 * @param lat 纬度
 * @param lng 经度
 */
class HBLatLng(
    val lat: Double,
    val lng: Double
)
