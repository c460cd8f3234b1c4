/*
 * Declares the map-level operations: clearing and updating the map, moving it to the current point
 * or a given point, and reading location, zoom level, center, distance between points, scale and
 * visible region. Every method returns Unit, so any result has to reach the caller through the
 * nullable IHBMapApiCallback. Each takes a Context, a nullable HBMap, a method string and, where
 * needed, a nullable parameter bean, so implementations must cope with a missing map or missing
 * parameters.
 */
package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.map.MopedMapDistanceBean
import com.cytavel.fmap.protocol.map.beans.map.MopedMapUpdateParamsBean
import com.cytavel.fmap.protocol.map.beans.map.MopedMapZoomBoundsBean
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointBean
import com.cytavel.fmap.protocol.map.common.bean.MopedMapScreenCoordinateBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

interface IMapOptApi {
    fun drawClearMap(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)

    fun drawUpdateMap(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapUpdateParamsBean?,
        callback: IHBMapApiCallback?
    )

    fun moveToCurrPoint(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)

    fun moveToPoint(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapPointBean?,
        callback: IHBMapApiCallback?
    )

    fun getMyLocation(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)

    fun getCurrZoomLevel(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)

    fun getCurrCenter(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)
    /**
     * The distance inputs come in a MopedMapDistanceBean, and the computed value can only be
     * delivered through callback.
     */
    fun getPointDis(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapDistanceBean?,
        callback: IHBMapApiCallback?
    )

    fun zoomMapByPoints(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapZoomBoundsBean?,
        callback: IHBMapApiCallback?
    )

    /**
     * Takes no input beyond the map, so the scale value can only be reported through callback.
     */
    fun getScalePrePixel(
        context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?
    )

    fun getVisibleRegion(
        context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?
    )

    /**
     * Takes a MopedMapScreenCoordinateBean, not the MopedMapPointBean that moveToPoint uses.
     */
    fun setPointToCenter(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapScreenCoordinateBean?,
        callback: IHBMapApiCallback?
    )

}
