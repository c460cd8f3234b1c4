/*
 * Callback contract that receives an AMap MapView to load into.
 */
package com.cytavel.routerprotocol.service.homepage

import com.amap.api.maps.MapView

/**
 * 地图懒加载接口
 * 可由不同页面实现自己的地图加载逻辑
 */
interface IMapLoader {
    fun loadMap(mapView: MapView)
}
