package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.polyline.MopedMapPolylineParams
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

/**
 * Polyline operations keyed by id or tag.
 */
interface IPolylineOptApi {
    fun drawPolyline(context: Context, map: HBMap?, method: String, params: MopedMapPolylineParams?, callback: IHBMapApiCallback?)

    fun clearPolylineByTag(context: Context, map: HBMap?, method: String, tag: String?, callback: IHBMapApiCallback?)

    fun clearPolylineById(context: Context, map: HBMap?, method: String, ids: List<String?>?, callback: IHBMapApiCallback?)

    fun getPolylineById(context: Context, map: HBMap?, method: String, id: String?, callback: IHBMapApiCallback?)
}
