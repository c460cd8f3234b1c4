/*
 * On a background coroutine, replaces the deep link helper's allowed scheme list with the JSON
 * array stored in remote config.
 */
package com.cytavel.atlas.application.task

import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.router.DeepLinkHelper
import com.cytavel.startup.task.Task

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONArray

class DeepLinkTask : Task() {
    override fun run() {
        GlobalScope.launch {
            val schemes = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getString("deep_link_scheme_white_list", null)
            // A missing key leaves the current schemes alone, and invalid JSON throws before
            // clearSchemes, so they survive too; a valid empty array clears them all.
            if (schemes != null) {
                try {
                    val schemeArray = JSONArray(schemes)
                    DeepLinkHelper.clearSchemes()
                    if (schemeArray.length() > 0) {
                        for (i in 0 until schemeArray.length()) {
                            DeepLinkHelper.registerScheme(schemeArray.optString(i))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
