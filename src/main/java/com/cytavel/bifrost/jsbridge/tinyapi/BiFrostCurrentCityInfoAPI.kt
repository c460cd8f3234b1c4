/*
 * Answers the current-city bridge call by fetching the local city service through the router and
 * returning its city and area codes and names through the callback.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.router.HelloRouter
import com.cytavel.user.service.services.localcity.ILocalCityInfoService

class BiFrostCurrentCityInfoAPI : BaseBiFrostPlugin() {

    companion object {
        const val API_KEY = "getCurrentCity"
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // A missing service makes cityInfo null, which leads to the failure reply below
            // instead of an exception.
            val cityInfo = HelloRouter.getService(ILocalCityInfoService::class.java)?.getLocalCityInfo(context)
            callback.invoke(JSONObject().apply {
                // The city fields and success true are added only when info exists; otherwise the
                // reply holds just success false and a message.
                cityInfo?.let {
                    this["cityCode"] = it.cityCode
                    this["cityName"] = it.cityName
                    this["adCode"] = it.adCode
                    this["adName"] = it.adName
                    this["success"] = true
                    this["message"] = "获取城市成功"
                } ?: run {
                    this["success"] = false
                    this["message"] = "获取城市失败"
                }
            })
        } catch (e : Exception) {
            callback.invoke(JSONObject().apply {
                this["success"] = false
                this["message"] = "定位失败"
            })
        }
    }

    override fun onInitialized() {
    }

    override fun onFinalized() {
    }
}
