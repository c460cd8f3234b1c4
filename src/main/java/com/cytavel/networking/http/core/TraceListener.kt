/*
 * Callback for named trace events, with a shared illegal-URL event name.
 */
package com.cytavel.networking.http.core

/**
 * 回调埋点
 */
interface TraceListener {

    fun onTrace(event: String, detail: String)

    companion object {
        /**
         * url 不合法的埋点事件
         */
        val ILLEGAL_URL_EVENT = "event_illegal_url"
    }

}
