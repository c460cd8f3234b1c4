/*
 * Reads and stores the user's local city as LocalCityInfo; both save methods are documented to
 * also broadcast it, one taking the model with optional extras and one a raw map.
 */
package com.cytavel.user.service.services.localcity

import android.content.Context
import android.os.Bundle

import com.cytavel.user.service.services.localcity.model.LocalCityInfo

interface ILocalCityInfoService {
    /**
     * 本地化城市
     */
    fun getLocalCityInfo(context: Context): LocalCityInfo

    /**
     * 保存&发送本地城市信息广播
     */
    fun saveLocalCity(
        context: Context,
        localCity: LocalCityInfo,
        broadcastExtras: Bundle? = null
    )

    /**
     * 保存&发送本地城市信息广播
     */
    fun saveLocalCityInfo(context: Context, localCity: Map<*, *>)
}
