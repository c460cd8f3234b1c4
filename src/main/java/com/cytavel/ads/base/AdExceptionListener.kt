package com.cytavel.ads.base

/**
 * Receives ad request and template binding errors.
 */
interface AdExceptionListener {
    /**
     * 请求广告错误回调
     * @param errorCode Int
     * @param message String
     */
    fun onExceptionListener(errorCode: Int, message: String, extra: HashMap<String, String>? = null)
}
