/*
 * Feeds app ids pushed by the sync service into BifrostPreloadManager.preload, gated by an A/B
 * test. register and unregister each query the same experiment and act only for one version,
 * binding or removing both business names together; every synced payload goes through
 * parseFinalData before preloading.
 */
package com.cytavel.bifrost.manager

import android.text.TextUtils
import com.cytavel.abtest.core.CytaVelAbTest
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.sync.service.ISyncCallback
import com.cytavel.sync.service.SyncManagerService
import org.json.JSONObject

object BifrostSyncManager {

    private const val SINGLE_USER_BIFROST = "single_user_bifrost"
    private const val GLOBAL_USER_BIFROST = "global_user_bifrost"

    //数据同步回调
    private val syncCallback =
        ISyncCallback { businessName, finalData ->
            Logger.debugTagged("SyncManager", "finalData:$finalData")
            val parseFinalData = parseFinalData(finalData)
            BifrostPreloadManager.preload(parseFinalData)
        }

    /**
     * 解析同步数据
     */
    private fun parseFinalData(finalData: List<String>?): Set<String> {
        val preloadAppIds = LinkedHashSet<String>()
        if (finalData != null) {
            for (data in finalData) {
                try {
                    JSONObject(data).optJSONArray("appIds")?.apply {
                        for (index in 0..this.length()) {
                            val appId = this.optString(index)
                            if (!TextUtils.isEmpty(appId)) {
                                preloadAppIds.add(appId)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return preloadAppIds
    }

    /**
     * 注册数据同步
     */
    fun register() {
        // Callbacks are registered only when the experiment returns the matching version; any
        // other version leaves sync off.
        CytaVelAbTest.getInstance()
            .getAbTestResult("202111091632572558", "202111091632578338") {
                if (it.versionID == "202111091632579012") {
                    SyncManagerService.getInstance().registerBiz(GLOBAL_USER_BIFROST, syncCallback)
                    SyncManagerService.getInstance().registerBiz(SINGLE_USER_BIFROST, syncCallback)
                }
            }
    }

    /**
     * 取消数据同步
     */
    fun unregister() {
        // Uses the same version check as register, so the business names are unregistered only
        // under that version.
        CytaVelAbTest.getInstance()
            .getAbTestResult("202111091632572558", "202111091632578338") {
                if (it.versionID == "202111091632579012") {
                    Logger.debugTagged("SyncManager", "数据同步服务可用")
                    SyncManagerService.getInstance()
                        .unregisterBiz(GLOBAL_USER_BIFROST)
                    SyncManagerService.getInstance()
                        .unregisterBiz(SINGLE_USER_BIFROST)
                } else {
                    Logger.debugTagged("SyncManager", "数据同步服务不可用")
                }
            }
    }

}
