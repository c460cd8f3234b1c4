/*
 * Provides a base request model that reads location from LocationManager once, when each instance
 * is constructed. Latitude and longitude fall back to empty strings, and city and area codes fall
 * back to alternative LocationManager fields when empty.
 */
package com.pet.business.repo.model

import android.text.TextUtils
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.BaseApiModel

fun getPetLat(): String {
    val latitude =
            LocationManager.getInstance().currentLatLng.latitude
    // Only exactly 0.0 yields an empty string, so 0.0 gives "" while 31.5 gives "31.5".
    return if (0.0 == latitude) "" else latitude.toString()
}

fun getPetLon(): String {
    val longitude =
            LocationManager
                    .getInstance()
                    .currentLatLng
                    .longitude
    return if (0.0 == longitude) "" else longitude.toString()
}

open class PetApiModel : BaseApiModel() {

    open val lat = getPetLat()
    open val lon = getPetLon()
    /**
     * Repeats lat and lon under a second pair of names with identical values.
     */
    open val latitude = lat
    open val longitude = lon

    open var cityCode = getCityCode()
    open var adCode = getAdCode()
}

fun getAdCode(): String {
    var adCode = LocationManager.getInstance().adCode
    if (TextUtils.isEmpty(adCode)) adCode = LocationManager.getInstance().deprecatedStringC
    return adCode
}

fun getCityCode(): String {
    var cityCode = LocationManager.getInstance().cityCode
    if (TextUtils.isEmpty(cityCode)) cityCode = LocationManager.getInstance().deprecatedStringB
    return cityCode
}
