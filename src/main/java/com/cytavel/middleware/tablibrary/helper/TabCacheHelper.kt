/*
 * Stores the tab info entity as JSON in one SharedPreferences file, alongside a second JSON record
 * of guids already shown. The shown record is loaded into showConfig by the first hasShownGuid or
 * markGuidShown call and then reused from memory, so both methods work on the same list that
 * markGuidShown edits in place and writes back.
 */
package com.cytavel.middleware.tablibrary.helper

import android.content.Context
import com.cytavel.middleware.tablibrary.entity.TabInfoConfig
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.JsonUtils

object TabCacheHelper {
    private const val spName = "CACHE_TAB_INFO_SP"
    private const val tabInfoKey = "CACHE_TAB_INFO_KEY"
    private const val itemShowKey = "CACHE_TAB_ITEM_SHOW_KEY"
    /**
     * Once the stored list holds more than this many guids, markGuidShown drops one before adding,
     * so the list tops out at 101 entries.
     */
    private const val maxGuidCount = 100

    private var showConfig: TabInfoConfig? = null

    private fun readTabInfo(context: Context?): TabInfoEntity? {
        context ?: return null
        val strJson = SPHandle.getInstance(
            context,
            spName
        ).getString(tabInfoKey) ?: return null
        return JsonUtils.jsonToObject(
            strJson,
            TabInfoEntity::class.java
        )
    }

    /**
     * Returns null for a null context or when nothing has been stored yet.
     */
    fun getTabInfo(context: Context?) = if (context == null) null else readTabInfo(context)


    fun saveTabInfo(context: Context?, tabInfoEntity: TabInfoEntity?) {
        if (context != null && tabInfoEntity != null)
            SPHandle.getInstance(context, spName)
                .putString(tabInfoKey, JsonUtils.objectToJson(tabInfoEntity))
    }

    /**
     * 该 guid 是否已记录为展示过
     */
    fun hasShownGuid(context: Context?, guid: String?): Boolean {
        context ?: return false
        guid ?: return false
        if (showConfig == null) {
            showConfig = JsonUtils.jsonToObject(
                SPHandle.getInstance(context, spName).getString(
                    itemShowKey
                ), TabInfoConfig::class.java
            )
        }
        return showConfig?.guidList?.contains(guid) ?: false
    }

    fun markGuidShown(context: Context?, guid: String?) {
        context ?: return
        guid ?: return
        if (showConfig == null) {
            showConfig = JsonUtils.jsonToObject(
                SPHandle.getInstance(context, spName).getString(
                    itemShowKey
                ), TabInfoConfig::class.java
            )
        }
        val config = showConfig ?: TabInfoConfig()
        // A guid already present returns early, so it is never added twice and nothing is
        // rewritten.
        if (config.guidList?.contains(guid) == true) {
            return
        }

        // Index 0 is the oldest entry because new guids are appended at the end; for example, at
        // 101 entries one is removed and one added.
        if ((config.guidList?.size ?: 0) > maxGuidCount) {
            config.guidList?.removeAt(0)
        }

        config.guidList?.add(guid)
        SPHandle.getInstance(context, spName)
            .putString(
                itemShowKey,
                JsonUtils.objectToJson(config)
            )
    }
}
