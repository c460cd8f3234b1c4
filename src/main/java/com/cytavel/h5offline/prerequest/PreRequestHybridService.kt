/*
 * Exposes hybrid methods to pages under the service name "business/ajax". The two pre-request
 * methods pass the call to one shared PhPreRequestService, and the isAjax flag chooses the ajax or
 * fetch callback.
 */
package com.cytavel.h5offline.prerequest

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService

@HybridService(name = "business/ajax")
class PreRequestHybridService : BaseHybridService() {
    private var ajaxService = PhAjaxService()
    private var preRequestService = PhPreRequestService()

    @HybridMethod
    fun ajaxRequestFromLocal(jsCallProto: JsCallProto) {
        // The local ajax path runs only when a web view is attached.
        if (getWebView() != null) {
            ajaxService.performRequest(jsCallProto, getWebView())
        }
    }

    @HybridMethod
    fun ajaxRequestPreRequest(jsCallProto: JsCallProto) {
        preRequestService.handlePreRequest(jsCallProto, getWebView(), true)
    }

    @HybridMethod
    fun fetchRequestPreRequest(jsCallProto: JsCallProto) {
        preRequestService.handlePreRequest(jsCallProto, getWebView(), false)
    }
}
