/*
 * Callback contract through which CytaVelDns reports each resolved address and its source.
 */
package com.cytavel.httpdns

/**
 * httpDns 解析结果回调
 */
interface IDnsResult {

    fun onResolved(ip: String?, hostname: String, fromCache: Boolean)
}
