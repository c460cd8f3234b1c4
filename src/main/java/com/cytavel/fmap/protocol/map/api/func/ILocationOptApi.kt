package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.location.HBFMapReGeoCodeBean
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

/**
 * Location queries: reverse geocoding of a point and the kind of the current location fix.
 */
interface ILocationOptApi {
    fun getLocationInfo(context: Context, map: HBMap?, method: String, params: HBFMapReGeoCodeBean?, callback: IHBMapApiCallback?)

    fun getLocationType(context: Context, map: HBMap?, method: String, callback: IHBMapApiCallback?)
}
