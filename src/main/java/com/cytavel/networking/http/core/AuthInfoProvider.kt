package com.cytavel.networking.http.core

/**
 * 用来增加一些公参, 目前有这些:
 * device
 * token
 * userId
 */
interface AuthInfoProvider {
    /**
     * Each value may be read by the networking code, so implementations should return a value
     * without blocking.
     */
    val token: String
    val userId: String
    val deviceId: String
}
