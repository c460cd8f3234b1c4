/*
 * Decides which URI schemes the router accepts and opens registered ones in outside apps. A
 * mutable set of registered schemes, seeded with "tbopen", is read by isRegisteredScheme, and that
 * check gates openDeepLink. isSupportedScheme widens the check with a fixed default set and the
 * router host's scheme. ensureHttpsScheme uses the same default set to leave known schemes
 * unchanged.
 */
package com.cytavel.router

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import com.cytavel.router.register.HelloRouterRegister

object DeepLinkHelper {

    /**
     * Runtime registry, extended by registerScheme and emptied by clearSchemes, which also removes
     * the seeded entry.
     */
    private val schemes = HashSet<String>()
    private val defaultSchemes = HashSet<String>().apply {
        add("http")
        add("https")
        add("cynorex")
        add("wm_router")
        add("alipays")
        add("androidamap")
        add("weixin")
        add("tel")
    }

    init {
        schemes.add("tbopen")
    }

    fun clearSchemes() {
        schemes.clear()
    }

    fun openDeepLink(context: Context, url: String): Boolean {
        return try {
            val uri = Uri.parse(url)

            val isRegisteredScheme = isRegisteredScheme(uri.scheme)
            if (isRegisteredScheme) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                // The link is launched only when some activity can handle the VIEW intent;
                // otherwise the method returns false without starting anything.
                val isAvailable = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
                if (isAvailable) {
                    // NEW_TASK lets a context that is not an activity start the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
                return isAvailable
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isRegisteredScheme(scheme: String?): Boolean {
        if (TextUtils.isEmpty(scheme)) return false
        // A null or empty scheme is rejected first, and the query is lowercased before the lookup.
        return schemes.contains(scheme?.lowercase())
    }

    fun isSupportedScheme(scheme: String?): Boolean {
        // Default schemes match case-sensitively.
        for (defaultScheme in defaultSchemes) {
            if (TextUtils.equals(defaultScheme, scheme)) return true
        }
        // the router's own scheme, as the start registers it (HelloRouterRegister)
        if (TextUtils.equals(HelloRouterRegister.config.routerHost?.getScheme(), scheme)) return true
        return isRegisteredScheme(scheme)
    }

    /**
     * Sets the scheme to https unless it is one of the default schemes
     * <p>Example: //www.example.com -> https://www.example.com</p>
     *
     * @param url url[String]
     * @return [String]
     */
    fun ensureHttpsScheme(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme
        for (defaultScheme in defaultSchemes) {
            if (TextUtils.equals(scheme, defaultScheme)) {
                return url
            }
        }
        return uri.buildUpon().scheme("https").build().toString()
    }

    fun registerScheme(scheme: String) {
        schemes.add(scheme)
    }

}
