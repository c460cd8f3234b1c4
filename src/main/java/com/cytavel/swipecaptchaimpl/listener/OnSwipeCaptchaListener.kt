package com.cytavel.swipecaptchaimpl.listener

/**
 * Result of the swipe captcha that HelloSwipeCaptcha shows: onSuccess once the server accepted
 * the swipe, onFail with the server's code and message otherwise (2000 when there is no network).
 */
interface OnSwipeCaptchaListener {
    fun onSuccess()
    fun onFail(errorCode: Int, msg: String?)
}
