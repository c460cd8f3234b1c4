/*
 * Holds a subscriber with a private active flag and a lifecycle fixed to null.
 */
package com.bytedance.sdk.bridge.model

import androidx.lifecycle.Lifecycle

class SimpleSubscription private constructor(
    @JvmField val subscriber: Any
) {
    private var active = true
    @JvmField val lifecycle: Lifecycle? = null
}
