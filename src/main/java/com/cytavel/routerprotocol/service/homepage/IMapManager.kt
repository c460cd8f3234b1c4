/*
 * Contract for creating a MapView and loading a map, either through an IMapLoader or through an
 * async callback.
 */
package com.cytavel.routerprotocol.service.homepage

import android.content.Context
import com.amap.api.maps.MapView

/**
 * 此地图管理类应该是公用的
 */
interface IMapManager {

    fun createMapView(context: Context): MapView?

    fun loadMap(context: Context, mapLoader: IMapLoader)
    /**
     * 加载地图, 通过回调返回 MapView
     */
    fun loadMapAsync(context: Context, callback: (MapView) -> Unit)
}
