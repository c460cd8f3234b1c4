/*
 * Turns a scanned URL into a ScanBean by searching its query for the parameter names registered in
 * SupportCodeTypeHolder; analyzeCode only delegates.
 */
package com.cytavel.platform.scan.kernal.code

import android.net.Uri

import com.cytavel.platform.scan.kernal.bean.ScanBean

/**
 * 解析URL
 */
fun analyzeCode(url: String): ScanBean? {
    return parseScanUrl(url)
}

fun parseScanUrl(url: String): ScanBean? {
    var uri = Uri.parse(url)
    // Only a host equal to the empty string is searched; a null host fails this check.
    if ("" == uri.host) {
        // HashMap order is unspecified, so if several registered names carry values, which one
        // wins is not fixed.
        for ((type, codes) in SupportCodeTypeHolder.getCodeTypes()) {
            for (code in codes) {
                val value = uri.getQueryParameter(code)
                if (!value.isNullOrEmpty()) {
                    return ScanBean(code, value)
                }
            }
        }
    }
    return null
}
