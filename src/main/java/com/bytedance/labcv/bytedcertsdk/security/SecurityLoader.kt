/*
 * Lazily creates one shared SecurityHandler on first access and exposes it as SecurityApi.
 */
package com.bytedance.labcv.bytedcertsdk.security

import kotlin.jvm.JvmStatic

internal object SecurityLoader {
    @JvmStatic
    val api: SecurityApi by lazy {
        SecurityHandler()
    }
}
