/*
 * Defines the integer result codes of the swipe captcha flow: fetch failure, network error, user
 * closing the page, failed verification.
 */
package com.cytavel.swipecaptchaimpl.constant

/**
 * <des>
 * 验证码常量类
 **/
class SwipeCaptchaConst {
    /**
     * Callers read these as SwipeCaptchaConst.NAME without creating an instance.
     */
    companion object {

        /**
         * 验证码：获取验证码错误
         */
        const val SWIPE_CAPTCHA_GET_ERROR_CODE = -9999

        /**
         * 验证码：网络错误
         */
        const val SWIPE_CAPTCHA_NETWORK_ERROR_CODE = 2000

        /**
         * 验证码：关闭页面
         */
        const val SWIPE_CAPTCHA_USER_CANCEL_CODE = 2001

        /**
         * 验证码：验证失败
         */
        const val SWIPE_CAPTCHA_SWIPE_ERROR_CODE = 2003
    }
}
