package com.cytavel.networking.http.core.callback

/**
 * Failure callback; the code passed here is the error code and the message may be null.
 */
interface ApiFailedCallback : ApiCallback {
    /**
     * 当请求失败时会通知
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    fun onApiFailed(code: Int, msg: String?)
}
