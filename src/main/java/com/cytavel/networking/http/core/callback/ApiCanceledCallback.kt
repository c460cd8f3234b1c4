/*
 * Callback told, with no arguments, that a request was canceled.
 */
package com.cytavel.networking.http.core.callback

interface ApiCanceledCallback : ApiCallback {
    /**
     * 当请求被取消时通知
     */
    fun onApiCanceled()
}
