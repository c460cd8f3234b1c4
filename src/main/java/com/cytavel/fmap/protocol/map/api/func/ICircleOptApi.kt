package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.circle.MopedMapCircleParams
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

/**
 * Circle operations keyed by id or tag.
 */
interface ICircleOptApi {
    fun drawCircle(context: Context, map: HBMap?, method: String, params: MopedMapCircleParams?, callback: IHBMapApiCallback?)

    fun clearCircleByTag(context: Context, map: HBMap?, method: String, tag: String?, callback: IHBMapApiCallback?)

    fun getCircleById(context: Context, map: HBMap?, method: String, id: String?, callback: IHBMapApiCallback?)
}
