/*
 * Looks up a channel's query config by channel code in the global init config, giving null for an
 * empty code or any missing link.
 */
package com.cytavel.allpay.utils

import com.cytavel.allpay.init.InitDataHolder
import com.cytavel.allpay.init.entity.ChannelQueryConfig

/**
 * 全局配置 channelQueryConfigs
 */
object AllQueryConfigHelper {

    fun getChannelQueryConfig(channelCode: String?): ChannelQueryConfig? {
        if (channelCode.isNullOrEmpty()) return null
        return InitDataHolder.config?.paySwitchConfig?.signHandler?.getChannelConfigs()?.get(
            channelCode
        )
    }

}
