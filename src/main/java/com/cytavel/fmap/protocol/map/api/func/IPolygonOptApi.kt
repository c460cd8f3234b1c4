package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapCoverBean
import com.cytavel.fmap.protocol.map.beans.polygon.MopedMapPointIncludeBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

/**
 * Polygon operations keyed by id or tag, like the marker ones.
 */
interface IPolygonOptApi {
    fun drawPolygon(context: Context, map: HBMap?, method: String, params: List<MopedMapCoverBean>?, callback: IHBMapApiCallback?)

    fun clearAllPolygonItem(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)

    fun clearPolygonById(context: Context, map: HBMap?, method: String, ids: List<String?>?, callback: IHBMapApiCallback?)

    fun clearPolygonByTag(context: Context, map: HBMap?, method: String, tag: String?, callback: IHBMapApiCallback?)

    /**
     * Keeps polygons with this tag and clears every other one.
     */
    fun keepPolygonByTag(context: Context, map: HBMap?, method: String, tag: String?, callback: IHBMapApiCallback?)

    fun getPolygonById(context: Context, map: HBMap?, method: String, id: String?, callback: IHBMapApiCallback?)

    fun isPolygonIncludePoint(context: Context, map: HBMap?, method: String, params: MopedMapPointIncludeBean?, callback: IHBMapApiCallback?)
}
