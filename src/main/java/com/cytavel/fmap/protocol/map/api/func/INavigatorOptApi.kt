package com.cytavel.fmap.protocol.map.api.func

import android.content.Context

import com.cytavel.fmap.protocol.map.HBMap
import com.cytavel.fmap.protocol.map.beans.router.MopedMapNavigatorBean
import com.cytavel.fmap.protocol.map.beans.router.MopedMapRouterParams
import com.cytavel.fmap.protocol.map.beans.router.MopedMapRouterSearchParams
import com.cytavel.fmap.protocol.map.result.IHBMapApiCallback

/**
 * Declares the route operations on an HBMap. navigator takes a list of MopedMapNavigatorBean,
 * routePath takes router params, calculateRouteSearchResult takes search params, and clearRoute
 * removes a route by id. All four return Unit and report back only through the nullable callback.
 */
interface INavigatorOptApi {
    fun navigator(context: Context, map: HBMap?, method: String, params: List<MopedMapNavigatorBean>?, callback: IHBMapApiCallback?)

    fun routePath(context: Context, map: HBMap?, method: String, params: MopedMapRouterParams?, callback: IHBMapApiCallback?)

    fun clearRoute(context: Context, map: HBMap?, method: String, id: String?, callback: IHBMapApiCallback?)

    fun calculateRouteSearchResult(context: Context, map: HBMap?, method: String, params: MopedMapRouterSearchParams?, callback: IHBMapApiCallback?)

}
