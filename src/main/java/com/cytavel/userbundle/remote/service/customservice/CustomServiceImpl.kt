/*
 * Opens a customer service web page through WebStarter for a numeric service type, optionally with
 * extra query parameters. buildServiceUrl makes a versioned page URL from a fixed base and page
 * name, then appends a query map that always starts with the type. Closing does not close any
 * page: it starts UserThirdAuthManager for the type, and only when the context is an Activity.
 */
package com.cytavel.userbundle.remote.service.customservice

import android.app.Activity
import android.content.Context
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.user.service.services.customservice.IUserCustomService
import com.cytavel.userbundle.business.ThirdAuth.manager.UserThirdAuthManager
import com.cytavel.userbundle.environment.UserH5EnvHelper

class CustomServiceImpl : IUserCustomService {
    private fun buildServiceUrl(serviceType: Int, params: Map<String, String>?): String {
        val queryMap = mutableMapOf<String, String>()
        queryMap["type"] = serviceType.toString()
        // The caller's params are merged after "type" is set, so a "type" key in params wins:
        // serviceType 3 with params type=5 gives type=5.
        if (params != null) queryMap.putAll(params)
        val url = UserH5EnvHelper.buildVersionedPageUrl("https://m.portal.example/", "AppHelloBikeReactH5")
        return UserH5EnvHelper.appendQueryParams(url, queryMap)
    }

    override fun openCustomService(context: Context, serviceType: Int) {
        WebStarter.from(context)
            .setUrl(buildServiceUrl(serviceType, null))
            .start()
    }

    override fun openCustomServiceWithParams(
        context: Context,
        serviceType: Int,
        params: Map<String, String>
    ) {
        WebStarter.from(context)
            .setUrl(buildServiceUrl(serviceType, params))
            .start()
    }

    /**
     * Any context that is not an Activity makes this call do nothing.
     */
    override fun closeCustomService(context: Context, serviceType: Int) {
        (context as? Activity)?.let { UserThirdAuthManager(it).start(serviceType) }
    }
}
