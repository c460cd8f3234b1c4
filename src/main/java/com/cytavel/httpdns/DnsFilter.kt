/*
 * Decides whether pre-resolution may run; isPackageAllowed returns true for every context.
 */
package com.cytavel.httpdns

import android.content.Context

class DnsFilter {

    /**
     * 检查当前包名是否允许走httpdns，目前始终允许
     */
    fun isPackageAllowed(context: Context): Boolean {
        val currentPackage = context.packageName
        return true
    }
}
