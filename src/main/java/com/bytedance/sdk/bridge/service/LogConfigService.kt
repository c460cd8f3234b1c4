/*
 * Service contract through which a possibly null BridgeConfig is obtained.
 */
package com.bytedance.sdk.bridge.service

import com.bytedance.news.common.service.manager.IService
import com.bytedance.sdk.bridge.BridgeConfig

interface LogConfigService : IService {
    fun getConfig(): BridgeConfig?
}
