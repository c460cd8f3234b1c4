/*
 * Declares the marker operations on an HBMap: drawing, updating by tag, selecting and unselecting,
 * clearing all markers or clearing by tag or id, keeping by tag, and checking whether a marker is
 * shown or fetching one by id. Every method returns Unit, so results and status go back through
 * the nullable callback.
 */
package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.marker.MopedMapMarkBean
import com.cytavel.fmap.protocol.map.beans.marker.MopedMapMarkSelectBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

interface IMarkerOptApi {
    /**
     * Accepts a list of MopedMapMarkBean, so several markers can be drawn in one call.
     */
    fun drawMark(
        context: Context,
        map: HBMap?,
        method: String,
        params: List<MopedMapMarkBean>?,
        callback: IHBMapApiCallback?
    )

    fun updateMarkerByTag(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapMarkBean?,
        callback: IHBMapApiCallback?
    )

    fun selectMarkById(
        context: Context,
        map: HBMap?,
        method: String,
        params: MopedMapMarkSelectBean?,
        callback: IHBMapApiCallback?
    )

    /**
     * From here on, method is String? rather than String, so implementations cannot assume it is
     * present.
     */
    fun unSelectMark(context: Context, map: HBMap?, method: String?, callback: IHBMapApiCallback?)

    fun clearAllMarkerItem(context: Context, map: HBMap?, method: String?, callback: IHBMapApiCallback?)

    fun clearMarkByTag(context: Context, map: HBMap?, method: String?, tag: String?, callback: IHBMapApiCallback?)

    /**
     * Both the list and each id in it are nullable.
     */
    fun clearMarkById(context: Context, map: HBMap?, method: String?, ids: List<String?>?, callback: IHBMapApiCallback?)

    fun keepMarkerByTag(context: Context, map: HBMap?, method: String?, tag: String?, callback: IHBMapApiCallback?)

    fun getHasShowMarker(context: Context, map: HBMap?, method: String?, id: String?, callback: IHBMapApiCallback?)

    fun getMarkerById(context: Context, map: HBMap?, method: String?, id: String?, callback: IHBMapApiCallback?)
}
