package com.cytavel.ads.utils

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.cytavel.ads.base.http.request.info.GeoInfo

/**
 * Location of an ad request when the host gives none: the freshest last-known fix of the
 * platform's location providers.
 */
object GeoUtils {

    /**
     * Null when no provider has a fix or the app may not read the location.
     */
    fun getGeoInfo(): GeoInfo? {
        val manager = AdsUtil.app.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return null
        var best: Location? = null
        try {
            for (provider in manager.getProviders(true)) {
                val location = manager.getLastKnownLocation(provider) ?: continue
                if (best == null || location.time > best.time) {
                    best = location
                }
            }
        } catch (e: SecurityException) {
            return null
        }
        val location = best ?: return null
        return GeoInfo().apply {
            lat = location.latitude
            lon = location.longitude
            precision = location.accuracy.toInt()
            provider = location.provider
            // Age of the fix in milliseconds.
            timeDifference = (System.currentTimeMillis() - location.time).toString()
        }
    }
}
