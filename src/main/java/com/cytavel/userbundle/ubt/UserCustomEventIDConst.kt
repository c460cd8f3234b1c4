/*
 * Holds the string identifiers of the user module's custom events as compile-time constants in one
 * object, grouped by comments into sign-up, login, payment, refund, page and sharing events. Each
 * is a const val, so Kotlin copies its value into every place that reads it, and a changed value
 * takes effect only where that code is compiled again. The values follow no single pattern of
 * separators, case or leading underscores, so each must be used exactly as written.
 */
package com.cytavel.userbundle.ubt

object UserCustomEventIDConst {
    /**
     * Starts with an underscore and differs from the click_share_channel_contactspage value
     * further down, so the share click and the share success stay separate events.
     */
    const val CUSTOM_EVENT_ID_CHANNEL_SHARE_SUCCESS_CONTACTSPAGE = "_channel_share_success_contactspage"// 分享成功

    //自定义事件
    const val CUSTOM_EVENT_ID_DIPOSITSUCCESS_PAGE = "pv_dipositsuccess_page"
    const val CUSTOM_EVENT_ID_SESAMESUCCESS_PAGE = "pv_sesamesuccess_page"
    const val CUSTOM_EVENT_ID_SESAMEFAILURE_PAGE = "pv_sesamefailure_page"
    const val CUSTOM_EVENT_ID_SIGNUP = "signup"
    const val CUSTOM_EVENT_ID_WALLET_PAY_BALANCE_SUCCESS = "wallet_pay_balance_success"//支付成功
    const val CUSTOM_EVENT_ID_WALLET_PAY_BALANCE_SUBMIT = "wallet_pay_balance_submit"//去支付

    // --- 退款余额 ---
    const val CUSTOM_EVENT_ID_REFUND_BALANCE_SUBMIT = "refund_balance_submit"// 余额点击退款按钮
    const val CUSTOM_EVENT_ID_REFUND_BALANCE_SUCCESS = "refund_balance_success"// 余额退款成功

    const val CUSTOM_EVENT_ID_CLICK_PAYMENT_MORE = "click_payment_more"
    const val CUSTOM_EVENT_ID_CLICK_DETAIL = "click_detail"

    // --- 退款押金 ---
    const val CUSTOM_EVENT_ID_REFUND_DEPOSIT_SUBMIT = "refund_deposit_submit"// 押金点击退款按钮
    const val CUSTOM_EVENT_ID_REFUND_DEPOSIT_SUCCESS = "refund_deposit_success"// 押金退款成功

    //进入支付
    const val CUSTOM_EVENT_ID_PAYMENT = "payment"

    // --- 注册 ---
    const val CUSTOM_EVENT_ID_USER_REGISTER = "__register"

    // --- 登录成功 ---
    const val CUSTOM_EVENT_ID_USER_LOGIN_SUCCESS_2 = "user_login_success"

    /**
     * Uses double underscores and a leading pair of underscores, so it is a different string from
     * refund_deposit_success above and the two never match each other.
     */
    const val CUSTOM_EVENT_ID_REFUND_DEPOSIT__SUCCESS = "__refund__deposit__success"
    const val CUSTOM_EVENT_ID_CLICK_DEPOSIT_TOPUP = "click_deposit_topup"
    /**
     * Dot-separated, unlike user_login_success and login_success, so these three login-success
     * constants name three distinct events.
     */
    const val CUSTOM_EVENT_ID_USER_LOGIN_SUCCESS = "user.login.success"
    const val CUSTOM_EVENT_ID_USER_LOGOUT_SUCCESS = "user_logout_success"
    const val CUSTOM_EVENT_ID_LOGIN_SUCCESS = "login_success"
    /**
     * The value keeps its capital P, and Kotlin string equality is case-sensitive, so
     * login_process would not match it.
     */
    const val CUSTOM_EVENT_ID_LOGIN_PROCESS = "login_Process"
    const val CUSTOM_EVENT_ID_PAY_FORMAT_ERROR = "pay_format_error"

    const val CUSTOM_EVENT_ID_PAY_RESULT_CODE = "pay_result_code"
    const val CUSTOM_EVENT_ID_CLICK_SEND_CAPTCHA = "click_send_captcha"
    const val CUSTOM_EVENT_ID_CLICK_MOBILE_CODE = "click_mobile_code"
    const val CUSTOM_EVENT_ID_CLICK_RIDINGCARD = "click_ridingcard"
    const val CUSTOM_EVENT_ID_CLICK_ALIPAY_LOGIN = "click_alipay_login"
    const val CUSTOM_EVENT_ID_ADDRESSLIST = "addressList"

    //登录页
    const val CUSTOM_EVENT_ID_USER_LOGIN_DESTROY_BAR_FAILED = "user_login_destroy_bar_failed"
    const val CUSTOM_EVENT_ID_CHANGE_BIND_MOBILE_ERROR = "change_bind_mobile_error"
    const val CUSTOM_EVENT_ID_USER_LOGIN_INIT_BAR_FAILED = "user_login_init_bar_failed"
    const val CUSTOM_EVENT_ID_USER_SPLIT_NUMBER_EDIT_FAILED = "user_split_number_edit_failed"
    const val CUSTOM_EVENT_ID_USER_SERVER_ENV_NULL = "user_server_env_null"
    const val CUSTOM_EVENT_ID_MESSAGE_NUM_ERROR = "user_message_num_error"
    const val CUSTOM_EVENT_ID_CLICK_STATUSBAR_HOMEPAGE = "click_statusbar_homepage"
    const val CUSTOM_EVENT_ID_CLICK_SHARE_CHANNEL_CONTACTSPAGE = "click_share_channel_contactspage"

}
