/*
 * Implements IBifrostService as a stateless facade over the mobile container. Most methods forward
 * their arguments unchanged to the BifrostManager singleton, the preload, intercept and UA
 * managers, the debug helpers or the logger. The rest work on the container directly. openH5
 * builds an H5Bundle and creates a page synchronously. loadJavaScript and notifyH5 reach the top
 * H5 page through MPFramework's H5Service. notifyTinyApp finds a running tiny app through the
 * AppManager that RVProxy supplies.
 */
package com.cytavel.bifrost

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.alibaba.ariver.app.api.AppManager
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.h5container.api.H5Bundle
import com.alipay.mobile.h5container.service.H5Service
import com.cytavel.bifrost.intercept.BifrostTinyAppInterceptManager
import com.cytavel.bifrost.manager.BifrostPreloadManager
import com.cytavel.bifrost.manager.BifrostUAManager
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.bifrost.services.IBifrostService
import com.cytavel.bifrost.services.IBifrostWebViewDelegate
import com.mpaas.framework.adapter.api.MPFramework
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mriver.api.debug.MriverDebug
import com.mpaas.mriver.api.engine.MriverEngine
import com.mpaas.nebula.adapter.api.MPTinyHelper

class BifrostServiceImpl : IBifrostService {
    override fun initMPaaS(app: Application) {
        BifrostManager.instance.initMPaaS(app)
    }

    override fun initMPaaS(app: Application, needSync: Boolean) {
        BifrostManager.instance.initMPaaS(app, needSync)
    }

    override fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context) {
        BifrostManager.instance.bindMPLogger(isRelease, bindId, context)
    }

    override fun addInitCallback(func: IBifrostInitCallback) {
        BifrostManager.instance.addInitCallback(func)
    }

    override fun getLastActivity(): Activity? {
        return BifrostManager.instance.takeLastActivity()
    }

    override fun getInitStatus(): Boolean {
        return BifrostManager.instance.takeInitStatus()
    }

    /**
     * The two shorter overloads fill in a fresh empty Bundle, or the given params, with a null
     * requestCode and callback, so all three overloads end in the same BifrostManager call.
     */
    override fun startHelloH5App(context: Context, appId: String?) {
        BifrostManager.instance.startHelloH5App(context, appId, Bundle(), null, null)
    }

    override fun startHelloH5App(context: Context, appId: String?, params: Bundle?) {
        BifrostManager.instance.startHelloH5App(context, appId, params, null, null)
    }

    override fun startHelloH5App(context: Context, appId: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?) {
        BifrostManager.instance.startHelloH5App(context, appId, params, requestCode, callback)
    }

    /**
     * The URL overloads use the same defaults: an empty Bundle when none is given, and no
     * requestCode or callback.
     */
    override fun startHelloH5Url(context: Context, url: String?) {
        BifrostManager.instance.startHelloH5Url(context, url, Bundle(), null, null)
    }

    override fun startHelloH5Url(context: Context, url: String?, param: Bundle?) {
        BifrostManager.instance.startHelloH5Url(context, url, param, null, null)
    }

    override fun startHelloH5Url(context: Context, url: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?) {
        BifrostManager.instance.startHelloH5Url(context, url, params, requestCode, callback)
    }

    override fun isBifrostUrl(context: Context, url: String, requestCode: Int?, callback: ActivityResultCallback?, params: Bundle?): Boolean {
        return BifrostManager.instance.isBifrostUrl(context, url, requestCode, callback, params)
    }

    override fun preload(appId: String) {
        BifrostPreloadManager.preload(appId)
    }

    override fun preloadForce(appId: String) {
    }

    override fun addInterceptCloseAndBack(appId: String, pages: MutableList<String>?) {
        BifrostTinyAppInterceptManager.addIntercept(appId, pages)
    }

    override fun removeInterceptCloseAndBack(appId: String, pages: MutableList<String>?) {
        BifrostTinyAppInterceptManager.removeIntercept(appId, pages)
    }

    override fun doAIPreload() {
        BifrostPreloadManager.loadPreloadList {
            println(it)
        }
    }

    override fun isBifrostUrl(context: Context, url: String): Boolean {
        return BifrostManager.instance.isBifrostUrl(context, url);
    }

    /**
     * Returns the content view of a newly created H5 page, or null when url is empty or when
     * looking up H5Service or creating the page throws. A caller-supplied params Bundle is changed
     * in place: "url" is always written, and "appId" only when it is non-empty.
     */
    override fun openH5(activity: Activity, url: String, appId: String?, params: Bundle?): View? {
        if (TextUtils.isEmpty(url)) {
            return null
        }
        return try {
            // The service is looked up by the fully qualified name of the H5Service interface.
            val h5Service: H5Service = LauncherApplicationAgent.getInstance().microApplicationContext.findServiceByInterface(H5Service::class.java.name)
            val bundle = H5Bundle()
            val param = params ?: Bundle()
            if (!TextUtils.isEmpty(appId)) param.putString("appId", appId)
            param.putString("url", url)
            bundle.params = param
            // This return leaves the function directly, so the value of the try expression only
            // matters on the catch path.
            return h5Service.createPage(activity, bundle).contentView
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike openH5, an empty url is reported through the error listener rather than a null
     * result. Every other case, including when either listener fires, is left to
     * BifrostManager.openH5Async.
     */
    override fun openH5Async(activity: Activity, url: String, appId: String?, params: Bundle?, h5PageReadyListener: (page: IBifrostWebViewDelegate) -> Unit, h5PageErrorListener: (e: Exception) -> Unit) {
        if (TextUtils.isEmpty(url)) {
            h5PageErrorListener.invoke(Exception("url is empty"))
            return
        }
        BifrostManager.instance.openH5Async(activity, url, appId, params, h5PageReadyListener, h5PageErrorListener)
    }

    override fun launchIdeQRCode(url: String?, params: Bundle?) {
        // The params argument is passed on, or a fresh empty Bundle when it is null. A null url
        // returns without launching.
        if (url == null) return
        MPTinyHelper.getInstance().launchIdeQRCode(Uri.parse(url), params ?: Bundle());
    }

    override fun debugAppByScan(activity: Activity, param: Bundle) {
        MriverDebug.debugAppByScan(activity, param)
    }

    override fun updateAll() {
    }

    override fun debugAppByUri(activity: Activity, uri: Uri, bundle: Bundle) {
        MriverDebug.debugAppByUri(activity, uri, bundle)
    }

    override fun loadJavaScript(js: String) {
        // Nothing happens when js is empty, when no H5Service is registered, or when there is no
        // top page or WebView; otherwise the string goes to the WebView's loadUrl unchanged.
        if (TextUtils.isEmpty(js)) return
        (MPFramework.getExternalService(H5Service::class.java.name) as H5Service?).also {
            val page = it?.topH5Page
            if (page != null) {
                page.webView?.loadUrl(js)
            }
        }
    }

    /**
     * An empty appId or eventName returns without invoking callback. Otherwise callback receives
     * either the reply from the render side or a JSONObject whose "message" names what was not
     * found.
     */
    override fun notifyTinyApp(appId: String, eventName: String, json: JSONObject?, callback: ((JSONObject) -> Unit)?) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(eventName)) return
        RVProxy.get(AppManager::class.java)?.also {
            val app = it.findAppByAppId(appId)
            if (app != null) {
                // The event is delivered to the app's currently active page, not to any other page
                // of the app.
                MriverEngine.sendToRender(app.activePage, eventName, json) {
                    callback?.invoke(it)
                }
            } else {
                callback?.invoke(JSONObject().apply {
                    put("message", "not found tiny app")
                })
            }
        } ?: kotlin.run {
            callback?.invoke(JSONObject().apply {
                put("message", "not found appManager")
            })
        }
    }

    override fun notifyH5(eventName: String, json: JSONObject?, callback: ((JSONObject) -> Unit)?) {
        // As in notifyTinyApp, an empty eventName returns without calling callback at all, so a
        // caller waiting on the callback gets no reply in that case.
        if (TextUtils.isEmpty(eventName)) return
        val h5Page = (MPFramework.getExternalService(H5Service::class.java.name) as H5Service?)?.topH5Page
        if (h5Page != null) {
            // A null payload is swapped for an empty JSONObject before it is handed to the bridge.
            var jsonParams = json
            if (jsonParams == null) {
                jsonParams = JSONObject()
            }
            // The bridge reply is passed straight to callback when one is given; with a null
            // callback the reply is dropped.
            h5Page.bridge.sendDataWarpToWeb(eventName, jsonParams) {
                callback?.invoke(it)
            }
        } else {
            callback?.invoke(JSONObject().apply {
                put("message", "not found h5page")
            })
        }
    }

    override fun hasInit(): Boolean {
        return BifrostManager.instance.hasInit()
    }

    override fun logTomPaaS(tag: String, map: Map<String, String>) {
        MPLogger.event(tag, map)
    }

    override fun setCustomUserAgent(ua: String) {
        BifrostUAManager.instance.setUA(ua)
    }

    override fun appendCustomUserAgent(ua: String) {
        BifrostUAManager.instance.appendUA(ua)
    }

}
