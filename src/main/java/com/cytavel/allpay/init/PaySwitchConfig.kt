/*
 * Wraps the optional sign handler, which stays null when the host supplies none.
 */
package com.cytavel.allpay.init

/**
 * 支付开关的相关配置
 */
class PaySwitchConfig {
    var signHandler: PayWithSignHandler? = null//接入工程或安全定制
}
