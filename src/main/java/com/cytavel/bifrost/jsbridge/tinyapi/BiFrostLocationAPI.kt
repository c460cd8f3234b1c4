/*
 * Answers the location bridge call with latitude and longitude. It uses the location manager's
 * cached position when one exists, and otherwise asks for a single fresh fix. In the cached case
 * the callback runs before doAction returns. In the fresh case it runs from the listener, possibly
 * later. Both paths fill the same response object, and only one of the two listener methods is
 * expected to fire.
 */
package com.cytavel.bifrost.jsbridge.tinyapi

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.amap.api.location.AMapLocation
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.cytavel.mapbundle.LocationListener
import com.cytavel.mapbundle.LocationManager

class BiFrostLocationAPI : BaseBiFrostPlugin() {

    companion object {
        const val LOCATION_API_KEY = "getLocation"
    }

    override fun doAction(
        context: Activity,
        tinyAppId: String?,
        params: JSONObject,
        callback: (JSONObject) -> Unit,
        delegate: IBifrostTinyAppDelegate
    ) {
        try {
            // Latitude and longitude are read from two separate calls to currentLatLng; a null
            // value there throws and is turned into the failure reply below.
            val latitude = LocationManager.getInstance().currentLatLng.latitude
            val longitude = LocationManager.getInstance().currentLatLng.longitude
            val response = JSONObject()
            // No cached position yet: request a single fresh location
            if (latitude == 0.0 && longitude == 0.0) {
                LocationManager.getInstance().getOnceLocation(context, object : LocationListener {
                    override fun onLocationSuccess(location: AMapLocation?) {
                        // A successful fix may still deliver a null location, in which case both
                        // coordinates are stored as null.
                        response.apply {
                            this["success"] = true
                            this["message"] = "定位成功"
                            this["latitude"] = location?.latitude
                            this["longitude"] = location?.longitude
                        }
                        callback.invoke(response)
                    }

                    override fun onLocationFail(errorCode: Int, msg: String?) {
                        response.apply {
                            this["success"] = false
                            // The error code is dropped; only the listener's message text, which
                            // may be null, reaches the caller.
                            this["message"] = msg
                        }
                        callback.invoke(response)
                    }

                })
            } else {
                response.apply {
                    this["success"] = true
                    this["message"] = "定位成功"
                    this["latitude"] = latitude
                    this["longitude"] = longitude
                }
                callback.invoke(response)
            }
        } catch (e : Exception) {
            // This catch covers only exceptions thrown before doAction returns; exceptions from
            // listener code that runs later are not caught here.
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
