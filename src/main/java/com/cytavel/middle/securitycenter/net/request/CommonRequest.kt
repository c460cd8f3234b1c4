/*
 * Both functions read the LocationManager singleton and fall back to a second field when the first
 * is empty.
 */
package com.cytavel.middle.securitycenter.net.request

import android.annotation.SuppressLint
import android.text.TextUtils
import com.cytavel.mapbundle.LocationManager

/**
 * 获取adCode
 */
@SuppressLint("MissingPermission")
fun getAdCode(): String {
    var adCode = LocationManager.getInstance().adCode
    if (TextUtils.isEmpty(adCode)) {
        // The fallback is returned unchecked, even if it is empty as well.
        adCode = LocationManager.getInstance().deprecatedStringC
    }
    return adCode
}

/**
 * 获取cityCode
 */
@SuppressLint("MissingPermission")
fun getCityCode(): String {
    // The city field serves as the city code here.
    var cityCode = LocationManager.getInstance().city
    if (TextUtils.isEmpty(cityCode)) {
        cityCode = LocationManager.getInstance().deprecatedStringB
    }
    return cityCode
}
