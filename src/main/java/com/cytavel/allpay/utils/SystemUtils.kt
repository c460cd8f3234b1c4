package com.cytavel.allpay.utils

import android.content.Context
import android.content.pm.PackageManager

/**
 * What the device offers to the pay channels.
 */
object SystemUtils {
    private const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"

    /**
     * Whether the Alipay app is installed; the channel list asks for it with each request.
     */
    @JvmStatic
    fun isAlipayInstalled(context: Context?): Boolean {
        if (context == null) return false
        return try {
            context.packageManager.getPackageInfo(ALIPAY_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
