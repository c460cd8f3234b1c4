/*
 * Keeps a process-wide map from app id to URL fragments, which the back and close intercepts
 * check, and it installs those intercepts with the framework. initInterceptConfig has to run
 * before any interception happens. addIntercept and removeIntercept edit the map by replacing an
 * app's set, not by changing it in place.
 */
package com.cytavel.bifrost.intercept

import com.alibaba.ariver.engine.api.extensions.back.BackInterceptPoint
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.integration.proxy.AppCloseInterceptProxy

import kotlin.LazyThreadSafetyMode

class BifrostTinyAppInterceptManager {
    companion object {
        var interceptList = mutableMapOf<String, Set<String>>()

        /**
         * Adds the urls to the app's existing set. A null or empty list still registers the app,
         * but with an empty set, which matches nothing.
         */
        fun addIntercept(appId: String, urls: List<String>?) {
            if (!urls.isNullOrEmpty()) {
                if (interceptList.containsKey(appId)) {
                    val temp = LinkedHashSet<String>()
                    temp.addAll(interceptList[appId]!!)
                    temp.addAll(urls.toSet())
                    interceptList[appId] = temp
                } else {
                    interceptList[appId] = urls.toSet()
                }
            } else {
                if (!interceptList.containsKey(appId)) {
                    interceptList[appId] = LinkedHashSet()
                }
            }
        }

        /**
         * A null or empty list drops the app entirely. Otherwise only the given URLs are removed,
         * and the key stays even if its set becomes empty.
         */
        fun removeIntercept(appId: String, urls: List<String>?) {
            if (interceptList.containsKey(appId)) {
                if (!urls.isNullOrEmpty()) {
                    val temp = LinkedHashSet<String>()
                    temp.addAll(interceptList[appId]!!)
                    temp.removeAll(urls.toSet())
                    interceptList[appId] = temp
                } else {
                    interceptList.remove(appId)
                }
            }
        }

        fun initInterceptConfig() {
            Mriver.setConfig("enable_back_perform", "YES")
            val list = mutableListOf<String>()
            list.add(BackInterceptPoint::class.java.name)
            Mriver.registerPoint(TinyAppBackIntercept::class.java.name, list)
            Mriver.setProxy(AppCloseInterceptProxy::class.java, TinyAppCloseIntercept())
        }

        val instance: BifrostTinyAppInterceptManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BifrostTinyAppInterceptManager()
        }
    }
}
