package com.bytedance.sdk.bridge.model

/**
 * Single-method interface, so Kotlin callers can pass a lambda.
 */
fun interface BridgeCallback2 {
    /**
     * 回调 bridge 调用结果
     */
    fun onResult(result: BridgeResult?)
}
