package com.bytedance.sdk.bridge.model

import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.BridgeMethodInfo

/**
 * Ties a subscriber and one bridge method to an optional lifecycle; the constructor is private, so
 * instances are built only inside this class.
 */
class MethodSubscription private constructor(
    @JvmField val subscriber: Any,
    @JvmField val methodInfo: BridgeMethodInfo,
    lifecycle: Lifecycle?
) {
    @JvmField val lifecycle: Lifecycle? = lifecycle
    /**
     * Starts active on creation.
     */
    @JvmField var isActive: Boolean = true

    companion object {
        /** A subscription of subscriber's bridge method, bound to lifecycle when one is given. */
        @JvmStatic
        fun create(subscriber: Any, methodInfo: BridgeMethodInfo, lifecycle: Lifecycle?): MethodSubscription =
            MethodSubscription(subscriber, methodInfo, lifecycle)
    }
}
