/*
 * Holds fixed version strings for the SDK and its configuration, which Java reads as static
 * fields.
 */
package com.cytavel.allpay.init

object PayDataHolder {
    @JvmField val SDK_VERSION = "1.23.1"
    @JvmField val CONFIG_VERSION = "1.0.1"
}
