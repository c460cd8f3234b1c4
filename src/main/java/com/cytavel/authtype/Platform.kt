/*
 * Groups the string constants for authentication platforms, each constant's value being exactly
 * its own name.
 */
package com.cytavel.authtype

// 认证平台
object Platform {
    const val FEIGE = "FEIGE"

    const val MOBTECH = "MOBTECH"

    const val ONELOGIN = "ONELOGIN"

    const val ALIPAY = "ALIPAY"

    const val ALIBC = "ALIBC"

    const val CU = "CU"

    const val CM = "CM"

    const val CT = "CT"

    const val CUCC = "CUCC"

    const val CMCC = "CMCC"

    const val CTCC = "CTCC"
}
