/*
 * Holds a list of app strings on one lazily created shared instance; hasCachedApps treats a null
 * list and an empty list alike.
 */
package com.cytavel.bifrost.manager

import kotlin.LazyThreadSafetyMode

/**
 * app列表的缓存
 */
class BifrostAppsManager {

    /**
     * 是否有缓存app列表
     */
    fun hasCachedApps(): Boolean {
        return !appList.isNullOrEmpty()
    }

    /**
     * app 列表
     */
    var appList: List<String>? = null

    companion object {
        val instance: BifrostAppsManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BifrostAppsManager()
        }
    }
}
