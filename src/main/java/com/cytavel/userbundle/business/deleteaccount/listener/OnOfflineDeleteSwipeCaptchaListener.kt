/*
 * Callback pair reporting a swipe captcha's success or failure code.
 */
package com.cytavel.userbundle.business.deleteaccount.listener

/**
 * 线下注销滑块监听
 */
interface OnOfflineDeleteSwipeCaptchaListener {

    fun onSuccess(code: Int)

    fun onFailed(code: Int, errorMsg: String?)
}
