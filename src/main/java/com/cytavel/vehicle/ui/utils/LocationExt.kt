/*
 * Reads the city code and the administrative-area code from the shared LocationManager. Each falls
 * back to a second LocationManager field when the first is missing.
 */
package com.cytavel.vehicle.ui.utils

import android.text.TextUtils

import com.cytavel.mapbundle.LocationManager

fun getCityCode(): String {
    var cityCode = LocationManager.getInstance().cityCode
    // TextUtils.isEmpty is true for both null and "", so either case takes the fallback, and the
    // fallback is returned without a further check.
    if (TextUtils.isEmpty(cityCode)) {
        cityCode = LocationManager.getInstance().deprecatedStringB
    }
    return cityCode
}

fun getAdCode(): String {
    var adCode = LocationManager.getInstance().adCode
    if (TextUtils.isEmpty(adCode)) {
        adCode = LocationManager.getInstance().deprecatedStringC
    }
    return adCode
}
