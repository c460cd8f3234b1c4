package com.cytavel.fmap.protocol.map.api

import com.cytavel.fmap.protocol.map.api.func.ICircleOptApi
import com.cytavel.fmap.protocol.map.api.func.ILocationOptApi
import com.cytavel.fmap.protocol.map.api.func.IMapOptApi
import com.cytavel.fmap.protocol.map.api.func.IMarkerOptApi
import com.cytavel.fmap.protocol.map.api.func.INavigatorOptApi
import com.cytavel.fmap.protocol.map.api.func.IPolygonOptApi
import com.cytavel.fmap.protocol.map.api.func.IPolylineOptApi

/**
 * Des：一个地图实现提供的全部 api，HBMapApiHandler 按 method 分发到其中之一
 */
interface IHBMapApiInterfaces {
    val mapOptApi: IMapOptApi
    val markerOptApi: IMarkerOptApi
    val polygonOptApi: IPolygonOptApi
    val polylineOptApi: IPolylineOptApi
    val circleOptApi: ICircleOptApi
    val navigatorOptApi: INavigatorOptApi
    val locationOptApi: ILocationOptApi
}
