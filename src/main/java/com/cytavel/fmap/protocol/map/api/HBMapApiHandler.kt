/*
 * Routes a map call, given as a method name and a JSON parameter string, to the matching operation
 * on one of apiOpt's sub-APIs. Each branch first turns params into the bean or list that operation
 * expects. It then passes context, map, the method name and the callback through unchanged, so the
 * implementation reports its own result. Parse failures never throw here: single beans become
 * null, id strings become empty and lists become empty.
 */
package com.cytavel.fmap.protocol.map.api

import android.content.Context
import android.util.Log
import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.circle.MopedMapCircleParams
import com.cytavel.fmap.protocol.map.beans.location.HBFMapReGeoCodeBean
import com.cytavel.fmap.protocol.map.beans.map.MopedMapDistanceBean
import com.cytavel.fmap.protocol.map.beans.map.MopedMapUpdateParamsBean
import com.cytavel.fmap.protocol.map.beans.map.MopedMapZoomBoundsBean
import com.cytavel.fmap.protocol.map.beans.marker.MopedMapMarkBean
import com.cytavel.fmap.protocol.map.beans.marker.MopedMapMarkSelectBean
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapCoverBean
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointIncludeBean
import com.cytavel.fmap.protocol.map.beans.polyline.MopedMapPolylineParams
import com.cytavel.fmap.protocol.map.beans.router.MopedMapNavigatorBean
import com.cytavel.fmap.protocol.map.beans.router.MopedMapRouterParams
import com.cytavel.fmap.protocol.map.beans.router.MopedMapRouterSearchParams
import com.cytavel.fmap.protocol.map.common.bean.MopedMapScreenCoordinateBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback
import com.cytavel.fmap.protocol.utils.HBJsonUtils

/**
 * Des：api处理类
 */
object HBMapApiHandler {

    /**
     * Json转具体类
     */
    private fun <T> getParams(paramsStr :String, cls: Class<T>) : T? {
        // Any exception from HBJsonUtils is swallowed and reported as null. A malformed or
        // mismatched params string therefore reaches the operation as a null bean rather than
        // stopping the dispatch.
        return try {
            HBJsonUtils.fromJson(paramsStr, cls)
        }catch (e:Exception){
            null
        }
    }

    /**
     * Json转成泛型数组
     */
    fun <T> getParamList(paramsStr: String, cls: Class<T>): List<T> {
        // A null result and a thrown exception both collapse to an empty list, so list-taking
        // operations always receive a non-null list. An empty list cannot be told apart from bad
        // input.
        return try {
            HBJsonUtils.fromJsonList(paramsStr, cls) ?: emptyList<T>()
        } catch (e: Exception) {
            emptyList<T>()
        }
    }

    /**
     * 设置参数至具体的Opt接口类
     */
    fun handler(
        context: Context,
        map:HBMap,
        method: String,
        params: String,
        apiOpt: IHBMapApiInterfaces,
        callback: IHBMapApiCallback) {
        // Logs the raw params on every call, before the method is matched, so even unknown methods
        // leave a trace.
        Log.d("fmap-protocol", "HBMapApiHandler params : $params")
        // Each branch compares method to an enum constant's value string in turn, and the first
        // match wins. A name that matches no branch does nothing, the callback is never invoked,
        // and the caller gets no reply.
        when (method) {
            MopedMapMethodType.FK_MAP_CLEAR_ALL.value -> {
                // Methods without parameters never parse params; whatever text arrives is only
                // logged.
                apiOpt.mapOptApi.drawClearMap(context, map, method, callback)
            }
            MopedMapMethodType.FK_MAP_UPDATE.value -> {
                // feature is null when params fails to parse, and drawUpdateMap receives it as is,
                // so it must cope with a null bean.
                val feature = getParams(params, MopedMapUpdateParamsBean::class.java)
                apiOpt.mapOptApi.drawUpdateMap(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MAP_MOVE_TO_CURR_POINT.value -> {
                apiOpt.mapOptApi.moveToCurrPoint(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_MOVE_TO_POINT.value -> {
                val feature = getParams(params, MopedMapPointBean::class.java)
                apiOpt.mapOptApi.moveToPoint(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MAP_ZOOM_BY_POINTS.value -> {
                // Fitting the view takes a single MopedMapZoomBoundsBean, not a list of points.
                val feature = getParams(params, MopedMapZoomBoundsBean::class.java)
                apiOpt.mapOptApi.zoomMapByPoints(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MAP_GET_MY_LOCATION.value -> {
                apiOpt.mapOptApi.getMyLocation(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_GET_CENTER_COORDINATE.value -> {
                apiOpt.mapOptApi.getCurrCenter(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_GET_CURR_LEVEL.value -> {
                apiOpt.mapOptApi.getCurrZoomLevel(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_GET_POINT_DISTANCE.value -> {
                val feature = getParams(params, MopedMapDistanceBean::class.java)
                apiOpt.mapOptApi.getPointDis(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MAP_SCALE_PRE_PIXEL.value -> {
                apiOpt.mapOptApi.getScalePrePixel(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_VISIBLE_REGION.value -> {
                apiOpt.mapOptApi.getVisibleRegion(context,map,method,callback)
            }
            MopedMapMethodType.FK_MAP_SET_POINT_TO_CENTER.value -> {
                // Centring on a screen coordinate parses a MopedMapScreenCoordinateBean, which is
                // null when params is invalid.
                val feature = getParams(params, MopedMapScreenCoordinateBean::class.java)
                apiOpt.mapOptApi.setPointToCenter(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MARKER_DRAW.value -> {
                // Marker drawing takes a JSON array. Params holding three marker objects yields a
                // list of three MopedMapMarkBean, while an object instead of an array, or any
                // parse error, yields an empty list.
                val feature = getParamList(params, MopedMapMarkBean::class.java)
                apiOpt.markerOptApi.drawMark(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MARKER_SELECT_BY_ID.value -> {
                val feature = getParams(params, MopedMapMarkSelectBean::class.java)
                apiOpt.markerOptApi.selectMarkById(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MARKER_UN_SELECT.value -> {
                apiOpt.markerOptApi.unSelectMark(context,map,method,callback)
            }
            MopedMapMethodType.FK_MARKER_GET_BY_ID.value -> {
                // The id is parsed as a JSON value of type String, not used as raw text. If that
                // fails, the elvis below passes an empty string, so getMarkerById receives an
                // empty id rather than null.
                val feature = getParams(params, String::class.java)
                apiOpt.markerOptApi.getMarkerById(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_MARKER_CLEAR_BY_TAG.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.markerOptApi.clearMarkByTag(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_MARKER_CLEAR_BY_ID.value -> {
                // Clearing by id accepts several ids at once, parsed as a string list. A failed
                // parse clears with an empty list.
                val feature = getParamList(params, String::class.java)
                apiOpt.markerOptApi.clearMarkById(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_MARKER_KEEP_BY_TAG.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.markerOptApi.keepMarkerByTag(context,map,method,feature?:"",callback)
            }
            //清除所有的marker
            MopedMapMethodType.FK_MARKER_CLEAR_ALL.value -> {
                apiOpt.markerOptApi.clearAllMarkerItem(context,map,method,callback)
            }
            MopedMapMethodType.FK_MARKER_HAS_SHOW.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.markerOptApi.getHasShowMarker(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_MARKER_UPDATE_BY_ID.value -> {
                val feature = getParams(params, MopedMapMarkBean::class.java)
                // The single bean parsed here is handed to updateMarkerByTag, and a parse failure
                // passes null.
                apiOpt.markerOptApi.updateMarkerByTag(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYGON_DRAW.value -> {
                // Polygons, like markers, are drawn from a JSON array, so several covers can be
                // added in one call.
                val feature = getParamList(params, MopedMapCoverBean::class.java)
                apiOpt.polygonOptApi.drawPolygon(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYGON_CLEAR_ALL.value -> {
                apiOpt.polygonOptApi.clearAllPolygonItem(context,map,method,callback)
            }
            MopedMapMethodType.FK_POLYGON_CLEAR_BY_ID.value -> {
                val feature = getParamList(params, String::class.java)
                apiOpt.polygonOptApi.clearPolygonById(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYGON_CLEAR_BY_TAG.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.polygonOptApi.clearPolygonByTag(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_POLYGON_KEEP_BY_TAG.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.polygonOptApi.keepPolygonByTag(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_POLYGON_GET_BY_ID.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.polygonOptApi.getPolygonById(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_POLYGON_IS_INCLUDE.value -> {
                val feature = getParams(params, MopedMapPointIncludeBean::class.java)
                // The point-inclusion check gets a null bean when params fails to parse. Its
                // answer comes back only through callback.
                apiOpt.polygonOptApi.isPolygonIncludePoint(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYLINE_DRAW.value -> {
                // Unlike markers and polygons, a polyline is drawn from one parameter object
                // rather than a list.
                val feature = getParams(params, MopedMapPolylineParams::class.java)
                apiOpt.polylineOptApi.drawPolyline(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYLINE_CLEAR_BY_TAG.value -> {
                // A missing or unparsable tag reaches clearPolylineByTag as an empty string.
                val value = getParams(params, String::class.java)
                apiOpt.polylineOptApi.clearPolylineByTag(context,map,method,value?:"",callback)
            }
            MopedMapMethodType.FK_POLYLINE_CLEAR_BY_ID.value -> {
                val feature = getParamList(params, String::class.java)
                apiOpt.polylineOptApi.clearPolylineById(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_POLYLINE_GET_BY_ID.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.polylineOptApi.getPolylineById(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_CIRCLE_DRAW.value -> {
                // Circle drawing, like polylines, takes one object. This dispatch offers only
                // draw, clear-by-tag and get-by-id for circles.
                val feature = getParams(params, MopedMapCircleParams::class.java)
                apiOpt.circleOptApi.drawCircle(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_CIRCLE_CLEAR_BY_TAG.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.circleOptApi.clearCircleByTag(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_CIRCLE_GET_BY_ID.value -> {
                val feature = getParams(params, String::class.java)
                apiOpt.circleOptApi.getCircleById(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_NAVIGATOR.value -> {
                // Navigation takes a list of MopedMapNavigatorBean parsed from a JSON array, and
                // bad input yields an empty list.
                val feature = getParamList(params, MopedMapNavigatorBean::class.java)
                apiOpt.navigatorOptApi.navigator(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_ROUTER_LINE.value -> {
                val feature = getParams(params, MopedMapRouterParams::class.java)
                // Route drawing and route calculation use separate parameter beans, though both go
                // to navigatorOptApi.
                apiOpt.navigatorOptApi.routePath(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_ROUTER_CALCULATE.value -> {
                val feature = getParams(params, MopedMapRouterSearchParams::class.java)
                apiOpt.navigatorOptApi.calculateRouteSearchResult(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_ROUTER_CLEAR.value -> {
                val feature = getParams(params, String::class.java)
                // Route clearing is keyed by a string parsed from params, which defaults to empty
                // on failure.
                apiOpt.navigatorOptApi.clearRoute(context,map,method,feature?:"",callback)
            }
            MopedMapMethodType.FK_REGEO_LOCATION_INFO.value -> {
                val feature = getParams(params, HBFMapReGeoCodeBean::class.java)
                // Location info takes an HBFMapReGeoCodeBean, which is null when parsing fails.
                apiOpt.locationOptApi.getLocationInfo(context,map,method,feature,callback)
            }
            MopedMapMethodType.FK_LOCATION_TYPE_INFO.value -> {
                // Location type needs no parameters, so params is not parsed.
                apiOpt.locationOptApi.getLocationType(context,map,method,callback)
            }
        }
    }

}
