package com.cytavel.bifrost.services

/**
 * Told once the mPaaS/mriver start finishes: success, or failure with the error's message.
 */
interface IBifrostInitCallback {
    fun initFinish(success: Boolean, message: String)
}
