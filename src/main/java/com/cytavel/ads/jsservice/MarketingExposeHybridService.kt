/*
 * JS-callable hybrid service named MarketingExpose: it parses the call's model JSON, passes its
 * link through HBReporterManager.replaceAdSourceParam with the current activity, and returns the
 * result under the key link.
 */
package com.cytavel.ads.jsservice

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.ads.dataservice.model.Model
import com.cytavel.ads.reporter.HBReporterManager
import com.cytavel.ads.utils.JsonUtils

import org.json.JSONObject

@HybridService(name = "MarketingExpose")
class MarketingExposeHybridService : BaseHybridService() {

    @HybridMethod
    fun mobileAdReplacementWithLink(jsCallProto: JsCallProto) {
        val callbackId = jsCallProto.callbackId
        try {
            val json = JSONObject()
            val model: Model? = JsonUtils.fromJson<Model>(jsCallProto.model, Model::class.java)
            // A link that is not a string makes the cast throw, so that case, like a parse
            // failure, ends in callbackFail instead of callbackOk.
            json.put("link", HBReporterManager.replaceAdSourceParam(activity, model?.get("link") as String?))
            jsCallbackHandler.callbackOk(json, callbackId)
        } catch (e: Exception) {
            jsCallbackHandler.callbackFail(callbackId)
        }

    }
}
