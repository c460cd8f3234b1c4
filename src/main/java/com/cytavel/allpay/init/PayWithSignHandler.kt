/*
 * Host-implemented settings for signed payment: an app key, experiment lookup and checks, integer
 * timeout, retry, polling and count limits, and per-channel query configs keyed by string. The key
 * and the maps may be null.
 */
package com.cytavel.allpay.init

import android.content.Context
import com.cytavel.allpay.init.entity.ChannelQueryConfig
import com.cytavel.allpay.init.entity.ExperimentSimple

/**
 * 由接入工程实现的签约支付相关配置。
 */
interface PayWithSignHandler {
    fun getAppKey(): String?
    fun getExperiments(context: Context): Map<String, ExperimentSimple>?
    fun checkExperiment(context: Context, experiment: ExperimentSimple): Boolean

    fun getTimeout(): Int
    fun getRetryCount(): Int
    fun getPollInterval(): Int
    fun getMaxCount(): Int
    fun getChannelConfigs(): Map<String, ChannelQueryConfig>?
}
