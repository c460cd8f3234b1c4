/*
 * Builds reward-ad options through a Builder. registerAppId collects one app id per supported
 * SDKType code, and debug sets a flag. build then hands both values to a new RewardOptions.
 */
package com.cytavel.rewardad.configs

import android.util.SparseArray
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.logError
import com.cytavel.rewardad.ext.logWarn

class RewardOptions private constructor(builder: Builder) {

    var appIds = builder.appIds

    var isDebug = builder.isDebug

    class Builder {

        var appIds: SparseArray<String>? = null

        var isDebug = false

        /**
         * Unsupported types are logged and skipped. A type whose stored id is null or blank takes
         * appId; otherwise the first registration wins, so registering TYPE_CSJ twice keeps the
         * first id.
         */
        fun registerAppId(plType: SDKType, appId: String): Builder {
            if (!SDKType.isSupported(plType)) {
                logError("${plType.type} Platform not support!")
                return this
            }
            val ids = appIds ?: SparseArray<String>()
            if (ids[plType.type].isNullOrBlank()) {
                synchronized(this) {
                    ids.put(plType.type, appId)
                }
                appIds = ids
            } else {
                logWarn("${plType.type} Already registered！")
            }
            return this
        }

        fun debug(debug: Boolean): Builder {
            isDebug = debug
            return this
        }

        fun build(): RewardOptions {
            return RewardOptions(this)
        }
    }
}
