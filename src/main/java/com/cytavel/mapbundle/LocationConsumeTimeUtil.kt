/*
 * Turns location timing and reverse-geocode outcomes into custom APM log maps and saves each map
 * with HuskyAPM.saveCustomLog. logLocation records every fix it is given. Only on its first call
 * does it also call logReGeo with the same elapsed time; after that, isFirst stays false for the
 * life of the object.
 */
package com.cytavel.mapbundle

import android.os.SystemClock
import com.amap.api.location.AMapLocation
import com.cytavel.apm.matrix.HuskyAPM
import com.cytavel.publicbundle.logger.Logger

object LocationConsumeTimeUtil {
    private var isFirst = true
    private var firstReGeo = true

    const val SDK_VERSION = "1.0.0"

    fun logEvent(place: String, info: String) {
    }

    fun logReGeo(reGeoTime:Long,location: AMapLocation) {
        // A reverse geocode counts as successful only when both the city code and the ad code are
        // non-empty.
        val isValid = location.cityCode.isNotEmpty() && location.adCode.isNotEmpty()
        val map = HashMap<String, String>()
        map["categoryId"] = "AlgorithmMap"
        map["eventId"] = "algorithmMap.reGeo.info"
        map["reGeoTime"] = reGeoTime.toString()
        map["sdkVersion"] = SDK_VERSION
        map["isSuccess"] = if (isValid) "1" else "0"
        HuskyAPM.saveCustomLog(map)
        firstReGeo = false
    }

    /**
     * startTime must come from SystemClock.elapsedRealtime so the difference is in milliseconds,
     * e.g. a start of 5000 and an end of 6200 give a locationTime of 1200.
     */
    fun logLocation(startTime: Long, location: AMapLocation) {
        val endTime = SystemClock.elapsedRealtime()
        Logger.debug("endTime: $endTime")
        val locationTime = endTime - startTime
        val time = locationTime
        // Only errorCode 0 logs isSuccess "1"; any other value logs "0" along with the raw code.
        val isValid = location.errorCode == 0

        val map = HashMap<String, String>()
        map["categoryId"] = "AlgorithmMap"
        map["eventId"] = "algorithmMap.location.info"
        map["locationTime"] = time.toString()
        map["isSuccess"] = if (isValid) "1" else "0"
        map["sdkVersion"] = SDK_VERSION
        map["locationType"] = location.locationType.toString()
        map["isFirst"] = if (isFirst) "1" else "0"
        map["errorCode"] = location.errorCode.toString()
        HuskyAPM.saveCustomLog(map)
        Logger.debug("Location Type:${location.locationType}")
        if (isFirst) {
            logReGeo(locationTime,location)
            isFirst = false
        }
    }
}
