/*
 * Exposes two JavaScript-callable methods under the hybrid service name "business/h5offline". Each
 * method passes the incoming call and this service's webView to its own helper instance, and that
 * helper does the work and answers the page.
 */
package com.cytavel.h5offline.prerequest

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService

@HybridService(name = "business/h5offline")
class HybridHitchService : BaseHybridService() {
  private val ajaxService = PhAjaxService()
  private val preRequestService = PhPreRequestService()

  /**
   * 接入本地请求的服务
   */
  @HybridMethod
  fun ajaxRequestFromLocal(jsCallProto: JsCallProto) {
    ajaxService.performRequest(jsCallProto, webView)
  }

  /**
   * 接入预请求的服务
   */
  @HybridMethod
  fun ajaxRequestPreRequest(jsCallProto: JsCallProto) {
    preRequestService.handlePreRequest(jsCallProto, webView)
  }
}
