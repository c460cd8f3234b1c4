/*
 * Keeps one process-wide registry that maps JS API names to plugin class names, seeded with nine
 * built-in entries. Callers can add entries, remove them or read the map. Additions never
 * overwrite: the first class registered for a name wins until exitAndRemovePlugin removes it.
 * getPlugins returns the live map itself, so any changes a caller makes to it change the registry
 * too.
 */
package com.cytavel.bifrost.jsbridge

import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostCacheAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostCurrentCityInfoAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostEnvironmentAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostHomePagePointAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostJumpToUrlAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostLocationAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostLoginAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostPaymentAPI
import com.cytavel.bifrost.jsbridge.tinyapi.BiFrostShareAPI

class BiFrostPlugins {


    companion object {

        /**
         * The anonymous HashMap subclass fills the built-in names in its init block, so they are
         * present before any add or remove call.
         */
        private val pluginsMap = object : HashMap<String, String>() {
            init {
                put("login", BiFrostLoginAPI::class.java.name)
                put("shareTinyAppMsg", BiFrostShareAPI::class.java.name)
                put("requestPayment", BiFrostPaymentAPI::class.java.name)
                put("getLocation", BiFrostLocationAPI::class.java.name)
                put("storage", BiFrostCacheAPI::class.java.name)
                put("setHomePagePoint",BiFrostHomePagePointAPI::class.java.name)
                put("getEnvironment",BiFrostEnvironmentAPI::class.java.name)
                put("jumpToUrl",BiFrostJumpToUrlAPI::class.java.name)
                put("getCurrentCity",BiFrostCurrentCityInfoAPI::class.java.name)


            }
        }

        /**
         * If the key already exists, the call does nothing, so it cannot replace a built-in
         * plugin.
         */
        fun addPlugin(key: String, className: String) {
            if (!pluginsMap.containsKey(key)) {
                pluginsMap[key] = className
            }
        }

        /**
         * Applies the same rule to each entry: a key that is already present keeps its current
         * class.
         */
        fun addPlugins(plugins: HashMap<String, String>) {
            plugins.forEach {
                if (!pluginsMap.containsKey(it.key)) {
                    pluginsMap[it.key] = it.value
                }
            }
        }

        /**
         * Returns true only when the key was present and has been removed, and false if nothing
         * changed.
         */
        fun exitAndRemovePlugin(key: String): Boolean {
            if (pluginsMap.containsKey(key)) {
                pluginsMap.remove(key)
                return true
            }
            return false
        }

        fun getPlugins(): HashMap<String, String> {
            return pluginsMap
        }
    }
}
