/*
 * Reads location values from the LocationManager singleton as strings for request parameters. Area
 * and city codes fall back to the deprecated fields when the current value is empty, and
 * coordinates of exactly 0.0 become an empty string.
 */
@file:JvmName("PetLiveFeedApiModelKt")

package com.hello.pet.support.repo.model

import android.text.TextUtils
import com.cytavel.mapbundle.LocationManager

fun getAdCode(): String {
    var adCode = LocationManager.getInstance().adCode
    if (TextUtils.isEmpty(adCode)) {
        adCode = LocationManager.getInstance().deprecatedStringC
    }
    return adCode
}

fun getCityCode(): String {
    var cityCode = LocationManager.getInstance().cityCode
    if (TextUtils.isEmpty(cityCode)) {
        cityCode = LocationManager.getInstance().deprecatedStringB
    }
    return cityCode
}

fun getPetLat(): String {
    val latitude = LocationManager.getInstance().currentLatLng.latitude
    // 0.0 is treated as no fix, so a latitude of 31.2 yields "31.2" but 0.0 yields "".
    return if (latitude == 0.0) {
        ""
    } else {
        latitude.toString()
    }
}

fun getPetLon(): String {
    val longitude = LocationManager.getInstance().currentLatLng.longitude
    return if (longitude == 0.0) {
        ""
    } else {
        longitude.toString()
    }
}
