/*
 * Stores and reads advert data in a single preferences file. Operation models from the end, top
 * and LBS positions are serialized to JSON under separate keys. The guide advert is kept as a raw
 * string, together with a flag saying whether it is present. getTopBanner maps a numeric type to
 * one of the stored top operations and parses it back into a TopBannerInfo. fillLocation
 * substitutes the current coordinates into a URL placeholder.
 */
package com.cytavel.advertbundle.utils

import android.content.Context
import android.text.TextUtils
import com.cytavel.advertbundle.Advert
import com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.model.entity.TopBannerInfo
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.mapbundle.LocationManager
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils
import kotlin.jvm.JvmStatic

object AdUtil {
    private const val SP_NAME = "sp_cytavel_advert"
    private const val SP_KEY_GUIDE_ADVERT = "sp_guide_advert"
    private const val SP_KEY_HAS_GUIDE_ADVERT = "has_guide_advert"
    private const val SP_KEY_LAST_END_OPERATION = "last_end_operation"
    private const val SP_KEY_LAST_EV_END_OPERATION = "last_ev_end_operation"
    private const val SP_KEY_LAST_TOP_OPERATION = "last_top_operation"
    private const val SP_KEY_LAST_EV_TOP_OPERATION = "last_ev_top_operation"
    private const val SP_KEY_LAST_TAXI_TOP_OPERATION = "last_taxi_top_operation"
    private const val SP_KEY_LAST_LBS_OPERATION = "last_lbs_operation"
    private const val SP_KEY_LAST_EV_LBS_OPERATION = "last_ev_lbs_operation"

    @JvmStatic
    fun getGuideAdvert(): String? {
        // Reads through Advert.application rather than a caller-supplied context, so that
        // application must already be set when this is called.
        return SPHandle.getInstance(Advert.application, SP_NAME)
            .getString(SP_KEY_GUIDE_ADVERT)
    }

    @JvmStatic
    fun saveEndOperation(context: Context, operation: Model?, operationEv: Model?) {
        SPHandle.getInstance(context, SP_NAME)
            .putString2(SP_KEY_LAST_END_OPERATION, JsonUtils.objectToJson(operation))
            .putString2(SP_KEY_LAST_EV_END_OPERATION, JsonUtils.objectToJson(operationEv))
    }

    @JvmStatic
    fun saveTopOperation(
        context: Context,
        operation: Model?,
        operationEv: Model?,
        taxiOperation: Model?,
    ) {
        SPHandle.getInstance(context, SP_NAME)
            .putString2(SP_KEY_LAST_TOP_OPERATION, JsonUtils.objectToJson(operation))
            .putString2(SP_KEY_LAST_EV_TOP_OPERATION, JsonUtils.objectToJson(operationEv))
            .putString2(SP_KEY_LAST_TAXI_TOP_OPERATION, JsonUtils.objectToJson(taxiOperation))
    }

    @JvmStatic
    fun saveGuideAdvert(context: Context, guideAdvert: String?) {
        // The flag is derived at write time: a null or empty guideAdvert stores false. This lets
        // hasGuideAdvert answer without reading the string.
        SPHandle.getInstance(context, SP_NAME).putString2(SP_KEY_GUIDE_ADVERT, guideAdvert)
            .putBoolean2(
                SP_KEY_HAS_GUIDE_ADVERT,
                !guideAdvert.isNullOrEmpty()
            )
    }

    @JvmStatic
    fun hasGuideAdvert(context: Context): Boolean {
        return SPHandle.getInstance(context, SP_NAME).getBoolean(SP_KEY_HAS_GUIDE_ADVERT)
    }

    /**
     * 清空广告sp
     */
    @JvmStatic
    fun clearAdvert(context: Context) {
        // This wipes every key in this file: the guide advert and its flag, plus all saved
        // operations.
        SPHandle.getInstance(context, SP_NAME).clear2()
    }

    @JvmStatic
    fun saveLbsOperation(context: Context, operation: Model?, operationEv: Model?) {
        SPHandle.getInstance(context, SP_NAME)
            .putString2(SP_KEY_LAST_LBS_OPERATION, JsonUtils.objectToJson(operation))
            .putString2(SP_KEY_LAST_EV_LBS_OPERATION, JsonUtils.objectToJson(operationEv))
    }

    fun getTopBanner(context: Context, type: Int): TopBannerInfo? {
        val spHandle = SPHandle.getInstance(context, SP_NAME)
        var key = ""
        // Only types 1, 2 and 5 map to stored top operations, as the normal, EV and taxi entries
        // written by saveTopOperation. Any other type returns null before anything is read.
        when (type) {
            1 -> key = SP_KEY_LAST_TOP_OPERATION
            2 -> key = SP_KEY_LAST_EV_TOP_OPERATION
            5 -> key = SP_KEY_LAST_TAXI_TOP_OPERATION
            else -> return null
        }
        val topBannerStr = spHandle.getString(key)
        return JsonUtils.jsonToObject(topBannerStr, TopBannerInfo::class.java)
    }

    fun fillLocation(url: String): String? {
        if (TextUtils.isEmpty(url)) return null
        val latLng =
            LocationManager.getInstance().currentLatLng ?: return url
        // Every "#latlng#" is replaced. For example, "a?#latlng#" becomes "a?lat=31.2&lng=121.4".
        return url.replace(
            "#latlng#",
            "lat=" + latLng.latitude + "&lng=" + latLng.longitude
        )
    }
}
