/*
 * Turns a client-init response into InitClientDataNew. The "data" object's clientInfoNew and
 * versionInfo strings are each decoded again with Gson, and showLiveCircle defaults to true when
 * absent. A null input, a missing data object or malformed JSON yields null.
 */
package com.cytavel.atlas.business.splash.model.api

import com.blankj.utilcode.util.GsonUtils
import com.cytavel.atlas.business.splash.model.entity.InitClientDataNew
import com.cytavel.atlas.business.splash.model.entity.InitClientResultNew
import com.cytavel.bundlelibrary.model.Model
import com.cytavel.publicbundle.logger.Logger
import org.json.JSONException
import org.json.JSONObject

object ClientHelper{
    const val INIT_CACHE = "InitClientDataNew"

    fun parser(json: String?): InitClientDataNew? {
        Logger.warnTagged("AppLifecycleCallback", "startParser:$json")
        try {
            val dataObject = JSONObject(json ?: return null).optJSONObject("data") ?: return null
            val clientInfoNew = dataObject.optString("clientInfoNew")
            val versionInfo = dataObject.optString("versionInfo")
            val showLiveCircle = dataObject.optBoolean("showLiveCircle", true)

            val initClientDataNew = InitClientDataNew()
            initClientDataNew.clientInfoNew = GsonUtils.fromJson(clientInfoNew, InitClientResultNew::class.java)
            initClientDataNew.versionInfo = GsonUtils.fromJson(versionInfo, Model::class.java)
            initClientDataNew.showLiveCircle = showLiveCircle
            return initClientDataNew
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached only after a JSONException, since success returns earlier and the null-input
        // exits return before the try finishes.
        Logger.warnTagged("AppLifecycleCallback", "endParser")
        return null
    }
}
