/*
 * Serves as the process-wide IBifrostManager, passing every interface call unchanged to an inner
 * BifrostManagerV2 proxy. The single instance comes from a synchronized lazy property: the first
 * access builds it, logs the config-center upgrade flag and creates the proxy. All later calls
 * share that proxy and any initialization state it keeps. Callers reach it through instance
 * because the constructor is private.
 */
package com.cytavel.bifrost

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.cytavel.bifrost.bifrostmanager.BifrostManagerV2
import com.cytavel.bifrost.bifrostmanager.IBifrostManager
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.bifrost.services.IBifrostWebViewDelegate
import com.cytavel.configcenterclient.ConfigCenterManager

public class BifrostManager private constructor() : IBifrostManager {

    private var proxy: IBifrostManager

    private fun isNewBifrostManagerEnable(): Boolean {
        // Reads the boolean mpass_container_bifrost_upgrade from the Platform module config; a
        // missing module or key yields false.
        return ConfigCenterManager
            .getAbTweaks()
            .getModuleConfigAccessor("Platform")
            ?.getBoolean(key = "mpass_container_bifrost_upgrade", defaultValue = false) ?: false
    }

    init {
        // The flag is evaluated only for this debug log line; the proxy is BifrostManagerV2
        // whichever value it has.
        Log.d("bifrost", "new bifrost manager enable ${isNewBifrostManagerEnable()}")
        proxy = BifrostManagerV2()
    }

    override fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context) {
        proxy.bindMPLogger(isRelease, bindId, context)
    }

    override fun takeInitStatus() = proxy.takeInitStatus()

    override fun isBifrostUrl(context: Context, url: String) = proxy.isBifrostUrl(context, url)

    /**
     * This overload adds a request code, a result callback and an extra bundle; each may be null
     * and is passed through as given.
     */
    override fun isBifrostUrl(
        context: Context,
        url: String,
        requestCode: Int?,
        callback: ActivityResultCallback?,
        params: Bundle?
    ) = proxy.isBifrostUrl(context, url, requestCode, callback, params)

    override fun hasInit(): Boolean {
        return proxy.hasInit()
    }

    override fun initMPaaS(app: Application) {
        proxy.initMPaaS(app)
    }

    override fun initMPaaS(app: Application, needSync: Boolean) {
        proxy.initMPaaS(app, needSync)
    }

    override fun addInitCallback(func: IBifrostInitCallback) {
        proxy.addInitCallback(func)
    }

    override fun startHelloH5Url(
        context: Context,
        url: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    ) {
        proxy.startHelloH5Url(context, url, params, requestCode, callback)
    }

    override fun startHelloH5App(
        context: Context,
        appId: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    ) {
        proxy.startHelloH5App(context, appId, params, requestCode, callback)
    }

    override fun openH5Async(
        activity: Activity?,
        url: String?,
        appId: String?,
        params: Bundle?,
        h5PageReadyListener: ((webViewDelegate: IBifrostWebViewDelegate) -> Unit)?,
        h5PageErrorListener: ((Exception) -> Unit)?
    ) {
        // Both listeners go to the proxy unchanged, and the proxy decides when and on which thread
        // they fire.
        proxy.openH5Async(activity, url, appId, params, h5PageReadyListener, h5PageErrorListener)
    }

    override fun takeLastActivity() = proxy.takeLastActivity()

    companion object {
        // SYNCHRONIZED mode makes concurrent first accesses build only one manager and one proxy.
        val instance: BifrostManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BifrostManager() }
    }
}
