/*
 * Builds web page URLs and resolves reserved "__native__/" keys to app-side values: login token
 * and ticket, location codes and coordinates, a fixed system code and the version name. Every
 * lookup reads its source at call time, and nothing is cached here.
 */
package com.cytavel.bundlelibrary.phWeb.util

import android.content.Context
import android.text.TextUtils
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONObject

const val tokenKey = "__native__/token"
const val ticketKey = "__native__/ticket"
const val versionKey = "__native__/version"
const val systemCodeKey = "__native__/systemCode"
const val adCodeKey = "__native__/adCode"
const val cityCodeKey = "__native__/cityCode"
const val longitudeKey = "__native__/longitude"
const val latitudeKey = "__native__/latitude"

/**
 * Trims characters up to the space code from both ends, then keeps what precedes the first '?'.
 */
fun stripQuery(strURL: String): String = strURL.trim { it <= ' ' }.split("?").run {
    return@run first()
}


/**
 * Adds one '?' or '&', then joins the pairs with '&'; for example "a?x=1" with b to 2 and c to 3
 * gives "a?x=1&b=2&c=3".
 */
fun appendParams(url: String, params: List<Pair<String, String>>): String {
    return if (params.isEmpty()) {
        url
    } else {
        val sb = StringBuilder(url)
        sb.run {
            append(if (url.contains("?")) '&' else '?')
            params.forEach {
                if (last() != '?' && last() != '&') {
                    append('&')
                }
                append(it.first)
                append('=')
                append(it.second)
            }
        }
        sb.toString()
    }
}

/**
 * Pairs the value with a found flag: an empty or null token gives "" and false, empty login info
 * gives "" and true, and an unknown key is logged and gives "" and false.
 */
fun resolveNativeValue(context: Context, nativeKey: String): Pair<String, Boolean> =
    when (nativeKey) {
        tokenKey -> {
            DBAccessor.getInstance().userAccessor.token?.takeIf {
                it.isNotEmpty()
            }?.let {
                it to true
            } ?: "" to false
        }
        ticketKey -> {
            val ticketJson = DBAccessor.getInstance().userAccessor.loginInfo
            if (TextUtils.isEmpty(ticketJson)) {
                "" to true
            } else {
                // optString gives "" when the ticket field is absent, while login info that is not
                // JSON makes JSONObject throw out of this function.
                JSONObject(ticketJson).optString("ticket") to true
            }
        }
        systemCodeKey -> "62" to true
        adCodeKey -> LocationManager.getInstance().adCode to true
        cityCodeKey -> LocationManager.getInstance().cityCode to true
        longitudeKey -> LocationManager.getInstance().currentLatLng.longitude.toString() to true
        latitudeKey -> LocationManager.getInstance().currentLatLng.latitude.toString() to true
        versionKey -> AppUtils.getVersionName(context) to true
        else -> run {
            Logger.errorTagged("paramDataTransform", "can not find native key")
            "" to false
        }
    }
