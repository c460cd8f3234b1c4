/*
 * Opens mPaaS H5 pages and mini-programs, and defers each request until the mPaaS, Mriver and UC
 * web core setup has finished. initMPaaS runs initTask once, and initTask registers callbacks: the
 * MP.init callback installs H5 providers and config, Mriver's onInit registers bridges and
 * settings, and the UC core callback is the only one that reports success. Until successInit is
 * true, startHelloH5App, startHelloH5Url and openH5Async store their arguments in the last*
 * fields, may show a loading dialog, and return. finishInit then replays the stored request.
 * isBifrostUrl parses an incoming URL and picks which of these entry points to call.
 */
package com.cytavel.bifrost.bifrostmanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import app.cytavel.executor.DispatcherExecutor

import com.alibaba.ariver.kernel.common.RVProxy
import com.alipay.mobile.base.config.ConfigService
import com.alipay.mobile.framework.LauncherApplicationAgent
import com.alipay.mobile.h5container.api.H5Bundle
import com.alipay.mobile.h5container.api.H5Flag
import com.alipay.mobile.h5container.api.H5Plugin
import com.alipay.mobile.h5container.service.H5Service
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider
import com.alipay.mobile.nebula.provider.H5UaProvider
import com.alipay.mobile.nebula.provider.MPH5ErrorPageView
import com.alipay.mobile.nebula.util.H5Utils
import com.alipay.mobile.nebulacore.Nebula
import com.alipay.mobile.nebulacore.core.H5SessionImpl
import com.alipay.mobile.nebulacore.ui.H5Activity
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider
import com.blankj.utilcode.util.ThreadUtils
import com.dalbelio.hybrid.control.HybridControl
import com.dalbelio.hybrid.host.HybridActivityHost
import com.dalbelio.hybrid.mananger.ActivityResultManager
import com.dalbelio.hybrid.mananger.BifrostStartupManager
import com.cytavel.bifrost.BiFrostPluginIntercept
import com.cytavel.bifrost.BifrostBridgeExtension
import com.cytavel.bifrost.CytaVelTinyMenuPopupWindow
import com.cytavel.bifrost.delegate.BifrostWebViewDelegate
import com.cytavel.bifrost.embedview.CytavelEmbedProxy
import com.cytavel.bifrost.manager.BifrostBridgeManager
import com.cytavel.bifrost.manager.BifrostOfflineInterceptManager
import com.cytavel.bifrost.manager.BifrostOnlineInterceptManager
import com.cytavel.bifrost.manager.BifrostPreloadManager
import com.cytavel.bifrost.manager.BifrostSyncManager
import com.cytavel.bifrost.provider.BifrostChooseFileProvider
import com.cytavel.bifrost.provider.BifrostH5ViewProvider
import com.cytavel.bifrost.provider.BifrostMPH5ErrorPageProvider
import com.cytavel.bifrost.provider.BifrostUaProvider
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.bifrost.services.IBifrostWebViewDelegate
import com.cytavel.bifrost.utils.BifrostSPUtils
import com.cytavel.bifrost.utils.BifrostUbtUtils
import com.cytavel.bifrost.utils.TinyAppUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.startup.TaskDispatcher
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.ui.widget.HMUIToast
import com.mpaas.core.MP
import com.mpaas.core.MPInitParam
import com.mpaas.mas.adapter.api.MPDiagnose
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mriver.api.engine.MriverEngine
import com.mpaas.mriver.api.init.MriverInitParam
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.api.resource.MriverResource
import com.mpaas.mriver.integration.embed.RVEmbedProxy
import com.mpaas.mriver.integration.view.menu.MRTinyMenuProxy
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.mpaas.nebula.adapter.api.MPUcCore
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider
import com.uc.webview.export.extension.UCSettings

import java.util.UUID

/**
 * All state is held in instance fields, so one instance keeps one pending request at a time. A
 * second call made before init completes overwrites the stored fields that the first call set.
 */
@Deprecated(message = "已经废弃，后续会删除，请使用BifrostManagerV2")
class BifrostManagerV1 : IBifrostManager {

    /**
     * Assigned by initMPaaS and by every start call before any work is done. finishInit reads it
     * for its toast and its replay, so initMPaaS must have run before any init callback fires.
     */
    private lateinit var context: Context
    private val LOG_TAG = BifrostManagerV1::class.java.simpleName
    /**
     * Becomes true as soon as initMPaaS begins the setup, before that setup succeeds.
     * finishInit(false) resets it to false, so the next deferred start call triggers a fresh
     * initMPaaS. A successful finishInit leaves it true.
     */
    var hasInit = false
    /**
     * Written only by finishInit. This flag decides whether each start method runs now or stores
     * its arguments and waits.
     */
    var successInit = false

    //保存未初始化前参数
    private var lastAppId: String? = null
    /**
     * On replay, finishInit checks a non-empty lastUrl before lastAppId. For this reason,
     * startHelloH5App clears lastUrl and startHelloH5Url clears lastAppId when they store a
     * request.
     */
    private var lastUrl: String? = null
    private var lastParams: Bundle? = null
    /**
     * A non-null value marks a pending openH5Async request. finishInit replays that request before
     * any stored URL or appId.
     */
    private var lastH5PageReadyListener: ((IBifrostWebViewDelegate) -> Unit)? = null
    private var lastH5PageErrorListener: ((Exception) -> Unit)? = null
    var lastCallback: ActivityResultCallback? = null
    var lastRequestCode: Int? = null
    /**
     * Reset to 0 by a successful finishInit.
     */
    private var retryCount = 0
    /**
     * Each init callback below calls every entry with (success, message), where message is the
     * exception message or "". A callback added after init has completed is not called for the
     * result that already happened.
     */
    private val finishInitCallbacks = arrayListOf<IBifrostInitCallback>()
    /**
     * Set on every openH5Async call and cleared after a page request is actually issued.
     * takeLastActivity therefore returns non-null mainly while an openH5Async request is waiting
     * for init.
     */
    private var lastActivity: Activity? = null

    /**
     * isRelease and context are ignored; only the user binding is performed.
     */
    override fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context) {
        bindUser(bindId)
    }

    override fun hasInit(): Boolean {
        return hasInit

    }

    override fun initMPaaS(application: Application) {
        initMPaaS(application, false)
    }

    /**
     * The hasInit guard is set before any work, so a second call returns at once even while the
     * first setup is still running. When needSync is true, initTask runs on the calling thread.
     * Otherwise, a call made on the main thread is moved to DispatcherExecutor, and a call from
     * any other thread runs inline.
     */
    override fun initMPaaS(application: Application, needSync: Boolean) {
        Logger.debugTagged("bifrost", "initMPaaS by BifrostManagerV1")
        this.context = application
        Logger.debugTagged(LOG_TAG, "has init $hasInit + mpinit ${MP.hasInit()}")
        if (hasInit) return
        hasInit = true
        if (needSync) {
            initTask(application)
        } else {
            if (ThreadUtils.isMainThread()) {
                DispatcherExecutor.getExecutor().submit(Runnable {
                    initTask(application)
                })
            } else {
                initTask(application)
            }
        }

    }

    override fun takeInitStatus(): Boolean {
        return successInit
    }


    /**
     * Takes one of three paths: defer until init completes, open a plain H5 app through MPNebula,
     * or open a mini-program through Mriver, as chosen by TinyAppUtils.isTinyApp.
     */
    @Synchronized
    override fun startHelloH5App(context: Context, appId: String?, params: Bundle?,requestCode: Int?, callback: ActivityResultCallback?) {
        this.context = context
        if (!successInit) {
            //未初始化完成前会以loading形式展现
            showLoading(context)
            // lastUrl is cleared so that finishInit's URL check does not take precedence over this
            // appId.
            lastAppId = appId
            lastUrl = null
            lastParams = params
            lastCallback = callback
            lastRequestCode = requestCode
            // Only the first deferred call starts init; later calls just overwrite the stored
            // request.
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        } else if (!TinyAppUtils.isTinyApp(appId)) {
            // Adds the container's global keys to params before the app is started.
            preprocessStartParams(appId, null, params,requestCode, callback)
            MPNebula.startApp(appId, params)
        } else {
            // Context must be an Activity for Mriver; any other context is passed as null.
            val tParams = params ?: Bundle()
            val tContext = context as? Activity
            // Marks the start as a mini-program start inside the query string. For example, an
            // existing query "a=1" becomes "a=1&startTinyApp=true", and an absent query becomes
            // "startTinyApp=true".
            if (tParams.containsKey("query")) {
                tParams.putString("query", tParams.get("query") as String + "&startTinyApp=true")
            } else {
                tParams.putString("query", "startTinyApp=${Uri.encode("true")}")
            }
            // The tracking call receives the caller's original params, not tParams.
            BifrostUbtUtils.startH5AppUbt(appId, params)
            Mriver.startApp(tContext, appId, tParams)
        }
    }

    /**
     * Works like startHelloH5App but loads a URL through MPNebula. When deferred, it clears
     * lastAppId so that finishInit replays this URL.
     */
    @Synchronized
    override fun startHelloH5Url(context: Context, url: String?, params: Bundle?,requestCode: Int?, callback: ActivityResultCallback?) {
        this.context = context
        if (!successInit) {
            //未初始化完成前会以loading形式展现
            showLoading(context)
            lastAppId = null
            lastUrl = url;
            lastParams = params
            lastCallback = callback
            lastRequestCode = requestCode
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        } else {
            // preprocessStartParams writes its global keys only into a non-null params. When
            // params is null, the fresh Bundle created on the next line does not carry those keys.
            preprocessStartParams(null, url, params, requestCode, callback)
            val tParams = params ?: Bundle()
            // A caller flag showProgressView=true becomes "sp"="YES". "pd" is always set to "NO".
            if (tParams.getBoolean("showProgressView", false)) {
                tParams.putString("sp", "YES")
            }
            tParams.putString("pd", "NO")
            MPNebula.startUrl(url, tParams)

        }
    }

    /**
     * Delegates with requestCode 0, no callback and an empty Bundle.
     */
    override fun isBifrostUrl(context: Context, url: String): Boolean {
        return isBifrostUrl(context, url, 0, null, Bundle())
    }

    /**
     * Returns true when the URL was handled: either started or deferred until init. Returns false
     * for an empty URL, a URL that nothing intercepts, or any exception.
     */
    override fun isBifrostUrl(context: Context, url: String, requestCode: Int?, callback: ActivityResultCallback?, params: Bundle?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        try {
            var uri = Uri.parse(url)
            // The path must equal "/bifrost" exactly; a trailing slash or an extra segment falls
            // through to the intercept managers.
            if (uri.path == "/bifrost") {
                //处理url
                val params = params ?: Bundle()
                var appId = uri.getQueryParameter("appId") ?: ""
                var queryStr = ""
                // Example: the query appId=A&page=p&x=1&y=2 puts appId=A and page=p into params
                // and builds query "x=1&y=2". The values come back decoded from getQueryParameter
                // and are joined here without re-encoding.
                for (param in uri.queryParameterNames ?: emptySet<String>()) {
                    when (param) {
                        "mrEnableKeepAlive" -> {
                            params.putString(param, uri.getQueryParameter(param))
                        }
                        "url", "page", "appId" -> {
                            params.putString(param, uri.getQueryParameter(param))
                        }
                        else -> {
                            // Adds "&" between pairs but not before the first pair.
                            queryStr += if (!TextUtils.isEmpty(queryStr)) {
                                "&"
                            } else {
                                ""
                            }
                            queryStr += "$param=${uri.getQueryParameter(param)}"
                        }
                    }
                }
                if (!TextUtils.isEmpty(queryStr)) {
                    params.putString("query",queryStr)
                }
                // appId is "" when the URL has none, so startHelloH5App is still called with an
                // empty id.
                startHelloH5App(context, appId, params,requestCode, callback)
            } else {
                // The offline interceptor is checked first and starts the page itself when it
                // matches. After that, the online interceptor or a fixed host sends the URL to
                // startHelloH5Url.
                if (BifrostOfflineInterceptManager.interceptUrl(context, url,requestCode,callback,params)) {
                    return true
                } else if (BifrostOnlineInterceptManager.interceptUrl(context, url) || uri.host == "h5-host.example") {
                    val tParams = params ?: Bundle()
                    startHelloH5Url(context, url, tParams,requestCode, callback)
                } else {
                    return false
                }
            }
            // Reached for every handled branch, including the ones where the start was deferred.
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Builds the MP init parameters and their callbacks, then starts MP.init. Success is reported
     * only by the UC init callback. Mriver failures and UC failures both go to finishInit(false)
     * and notify finishInitCallbacks.
     */
    private fun initTask(application: Application) {
        val initParams = MPInitParam.obtain()
        val mriverInitParam = MriverInitParam.getDefault()
        mriverInitParam.setMriverInitCallback(object : MriverInitParam.MriverInitCallback{
            // Runs bridge registration, Mriver config and BifrostBridgeManager init in this order.
            // If any step throws, init is marked failed and the remaining steps are skipped.
            override fun onInit() {
                try {
                    //注册jsbridge
                    BifrostBridgeExtension.registerBridge()
                    // mriver 中设置 config 的接口
                    mriverConfig()
                    // 关闭用户包文件的校验
                    MriverResource.disableVerify()
                    Logger.debugTagged(LOG_TAG, "mriver init success")
                    BifrostBridgeManager.instance.init()
                } catch (e: Exception) {
                    // An exception here marks init as failed even when the UC callback later
                    // reports success, because both paths call finishInit.
                    e.printStackTrace()
                    finishInit(false)
                    Logger.errorTagged(LOG_TAG, "mriver init fail" + e.message)
                    if (finishInitCallbacks.isNotEmpty()) {
                        for (callback in finishInitCallbacks) {
                            callback.initFinish(false, e.message ?: "")
                        }
                    }
                }
            }

            // Uploads the pending MPLogger logs so that the failure can be diagnosed, then reports
            // it.
            override fun onError(e: Exception) {
                finishInit(false)
                MPLogger.uploadAll()
                if (finishInitCallbacks.isNotEmpty()) {
                    for (callback in finishInitCallbacks) {
                        callback.initFinish(false, e.message ?: "")
                    }
                }
                BifrostUbtUtils.mpaasInitUbt("mriverInitCallback error", e.message)
            }
        })
        mriverInitParam.setUCInitCallback(object : MriverInitParam.UCInitCallback {
            // This is the only place that calls finishInit(true). Because of that, pending
            // requests are replayed once the UC core is ready.
            override fun onInit() {
                finishInit(true)
                Logger.debugTagged(LOG_TAG, "mriver uc init success")
                if (finishInitCallbacks.isNotEmpty()) {
                    for (callback in finishInitCallbacks) {
                        callback.initFinish(true, "")
                    }
                }

            }

            // Like the Mriver failure path, this resets hasInit, so a later start call can try
            // init again.
            override fun onError(e: Exception) {
                e.printStackTrace()
                Logger.errorTagged(LOG_TAG, "mriver uc init fail" + e.message)
                finishInit(false)
                if (finishInitCallbacks.isNotEmpty()) {
                    for (callback in finishInitCallbacks) {
                        callback.initFinish(false, e.message ?: "")
                    }
                }
                BifrostUbtUtils.mpaasInitUbt("ucInitCallback error", e.message)
            }
        })
        // Runs when MP.init calls back. It installs the H5 providers, saves config overrides, sets
        // the custom view provider and plugin interception, and binds the logger user.
        initParams.setCallback {
            //H5 中设置 provider 的接口
            H5Utils.setProvider(H5AppCenterPresetProvider::class.java.name,
                    TinyAppCenterPresetProvider())
            H5Utils.setProvider(H5UaProvider::class.java.name,
                    BifrostUaProvider(application))
            H5Utils.setProvider(MPH5OpenFileChooserProvider::class.java.name,
                    BifrostChooseFileProvider())
            H5Utils.setProvider(MPH5ErrorPageView::class.java.name, BifrostMPH5ErrorPageProvider())
            // Disables the custom keyboard and makes UC number inputs use the system keyboard.
            // These values are saved through ConfigService.
            val items = HashMap<String, String>()
            items["h5_useCustomKeyboard"] = "false"
            items["mp_h5_uc_number_input_use_system"] = "YES"
            // The cast with "as" throws if the service lookup returns null or another type.
            val configService = LauncherApplicationAgent.getInstance().microApplicationContext.findServiceByInterface(
                    ConfigService::class.java.name) as ConfigService
            configService.saveConfigs(items)

            UCSettings.setGlobalBoolValue("ignore_descent_adjust", true)
            //插件注入，小程序H5 自定义头部
            MPNebula.setCustomViewProvider(BifrostH5ViewProvider())
            // 注册插件拦截能力
            BiFrostPluginIntercept.registerPlugin()
            // Any environment other than "pro" gets a separate tiny-app virtual host.
            if (EnvironmentManger.getInstance().environmentName != "pro") {
                MPTinyHelper.getInstance().setTinyAppVHost("tiny-vhost.example")
            }
            // Binds the current user to MPLogger and follows later login and logout changes.
            observeLoginServer(application)

            //预加载内容，获得预加载的abtest数据
            BifrostPreloadManager.preloadABTest(application)
            //数据同步注册
            BifrostSyncManager.register()

            MPDiagnose.initSyncChannel(application)

            Logger.debugTagged(LOG_TAG, "MP init callback")
        }
        // The Mriver parameters must be added before MP.init, so that their init and UC callbacks
        // take part in this init run.
        initParams.addComponentInitParam(mriverInitParam)
        MP.init(application, initParams)
    }

    /**
     * Called from Mriver's onInit. It sets keep-alive, logging, map and menu options, and installs
     * the menu and embed-view proxies. It also enables the debug console and debug menu outside
     * "pro".
     */
    private fun mriverConfig() {
        // 后台保活超时时间
        Mriver.setConfig("enable_keep_alive", "YES")
        Mriver.setConfig("mriver_keep_alive_time", "1200000")
        //nebula 日志输出调试
        Mriver.setConfig("mriver_log_nebula", "YES")
        Mriver.setConfig("mriver_check_activity_stack", "YES")
        Mriver.setConfig("h5_nbmngconfig", "{\"config\":{\"al\":\"3\",\"pr\":{\"4\":\"86400\",\"common\":\"864000\"},\"ur\":\"0\",\"fpr\":{\"common\":\"3888000\"}},\"switch\":\"yes\"}")
        MriverEngine.setUserAgent("; AlipayClient; MiniProgram;")
        //隐藏地图文字
        Mriver.setConfig("ta_map_use_custom_style", "1")
        // Every mini-program menu is shown through CytaVelTinyMenuPopupWindow.
        Mriver.setProxy(MRTinyMenuProxy::class.java, MRTinyMenuProxy { activity, model -> CytaVelTinyMenuPopupWindow(activity, model) })

        RVProxy.set(RVEmbedProxy::class.java, CytavelEmbedProxy())
        //搜索
        Mriver.setConfig("miniapp_location_enable_search", "YES")
        Mriver.setConfig("mr_showShareMenuItem", "YES")
        if (EnvironmentManger.getInstance().environmentName != "pro") {
            // debug console
            MriverEngine.enableDebugConsole()
            Mriver.setConfig("mriver_show_debug_menu_all", "YES")
        }
        Mriver.setConfig("mriver_openlocation_hidden_default", "0")
        Mriver.setConfig("mr_map_adapter_config", "YES")
        Mriver.setConfig("mr_tiny_video_type", "3")
    }

    /**
     * Memory cache, so SharedPreferences is read at most once per instance after a value exists.
     */
    private var cachedUbtSSid: String? = null

    /**
     * Returns a stable anonymous id. It checks the memory cache first, then the stored
     * "sp_app_ssid". Only when both are empty does it generate and persist a new id.
     */
    private fun getUbtSSid(context: Context): String {
        cachedUbtSSid?.also {
            return it
        }
        var ssSid = SPHandle.getInstance(context).getString("sp_app_ssid")
        if (TextUtils.isEmpty(ssSid)) {
            // Removing the dashes turns the 36-character UUID string into 32 hex characters.
            ssSid = UUID.randomUUID().toString()
            ssSid = ssSid.replace("-", "")
            SPHandle.getInstance(context).putString2("sp_app_ssid", ssSid)
        }
        cachedUbtSSid = ssSid
        return ssSid
    }

    /**
     * A stored switch can replace the real id with a configured fixed user id for MPLogger. When
     * the stored value is missing, the literal default is used.
     */
    private fun bindUser(userId: String) {
        val sp = BifrostSPUtils.getSP(TaskDispatcher.getApplication())
        var userIdTmp = userId
        if(sp.getBoolean("mpaas_white_user_switch", false)){
            userIdTmp = sp.getString("mpaas_white_user","666666") ?: "666666"
        }
        MPLogger.setUserId(userIdTmp)
        MPLogger.reportUserLogin(userIdTmp)
    }

    /**
     * Starts with the logged-in guid, or the anonymous id when there is no guid. After that, the
     * observer rebinds on login and logout. The observer is registered only when the account
     * service is found.
     */
    private fun observeLoginServer(context: Context) {
        val user = DBAccessor.getInstance().userAccessor?.guid ?: getUbtSSid(context)
        bindUser(user)
        val service = HelloRouter.getService(IAccountService::class.java)
        service?.registerObserver(object : IAccountService.Observer {
            override fun onLoginFailure() {
            }

            override fun onLoginCancel() {
            }

            override fun onLoginSuccess() {
                // After a login, a missing guid binds "" rather than the anonymous id.
                val user = DBAccessor.getInstance().userAccessor?.guid ?: ""
                bindUser(user)
            }

            override fun onLogout() {
                // A logout returns to the same anonymous id, which is cached or stored.
                bindUser(getUbtSSid(context))
            }
        })
    }


    private fun initUc() {
        Logger.debugTagged(LOG_TAG, "H5Flag.ucReady ${H5Flag.ucReady}")
        if (!H5Flag.ucReady) {
            MPUcCore.initUc {
                if (it) {
                    Logger.debugTagged(LOG_TAG, "MPUcCore.initUc success")
                } else {
                    Logger.debugTagged(LOG_TAG, "MPUcCore.initUc failed")
                }
                finishInit(it)
            }
        } else {
            finishInit(true)
        }
    }

    private fun prepareUcCore() {
    }

    /**
     * On failure, it resets both flags and shows a toast on the main thread. The stored request is
     * kept, so a later start call can re-init and still replay it. On success, it clears the retry
     * count, closes the loading dialog and replays exactly one stored request.
     */
    private fun finishInit(success: Boolean) {
        hasInit = success
        successInit = success
        if (!success) {
            // Init callbacks may arrive off the main thread, so the toast is posted to the main
            // looper.
            Handler(Looper.getMainLooper()).post {
                HMUIToast.toast(context, "小程序初始化失败，请重试")
            }
            return
        }
        retryCount = 0
        closeLoading()
        // Replay order: first a pending openH5Async listener, then a non-empty lastUrl, then a
        // non-empty lastAppId. The start methods are @Synchronized and their locks are reentrant,
        // so replaying from within a synchronized call does not block.
        if (lastH5PageReadyListener != null) {
            openH5Async(lastActivity, lastUrl, lastAppId, lastParams, lastH5PageReadyListener!!, lastH5PageErrorListener)
        } else if (!lastUrl.isNullOrEmpty()) {
            startHelloH5Url(context, lastUrl, lastParams, lastRequestCode, lastCallback)
        } else if (!lastAppId.isNullOrEmpty()) {
            startHelloH5App(context, lastAppId, lastParams, lastRequestCode, lastCallback)
        }
    }

    private fun downloadUcCore() {
        val bundle = Bundle()
        bundle.putString("url", "http://uc-core.example/flutter_storage/libWebViewCore_3.21.0.174.200825145737_7z_uc.so?Expires=1946186060&OSSAccessKeyId=YOUR_OSS_ACCESS_KEY_ID&Signature=YOUR_OSS_SIGNATURE")
        bundle.putString("coreVersion", "3.21.0.174.200825145737")
        bundle.putString("classifier", "libWebViewCore_3.21.0.174.200825145737_7z_uc.so")
        Logger.debugTagged(LOG_TAG, "start download")
    }

    /**
     * Built once for the first usable Activity and reused on later calls, even when a different
     * Activity requests loading.
     */
    private var loadingDialog: HMUILoadingDialog? = null
    private var loadingContext: Activity? = null

    /**
     * Shows the dialog only when the context is an Activity that is neither finishing nor
     * destroyed. Other contexts wait without any dialog.
     */
    private fun showLoading(context: Context) {
        this.loadingContext = context as? Activity
        Logger.debugTagged(LOG_TAG, "showLoading context : $loadingContext context is activity :${loadingContext != null}")
        val activity = loadingContext
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            if (null == loadingDialog) {
                val builder = HMUILoadingDialog.Builder(activity)
                builder.withTipWord("正在初始化…")
                loadingDialog = builder.build()
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.setCancelable(true)
            }
            try {
                if (loadingDialog == null || loadingDialog?.isShowing == false) {
                    loadingDialog?.show()
                }
            } catch (e: Exception) {
                //若dialog正常show出 但是Activity被销毁
                //show()会显示 HMUILoadingDialog has leaked window
            }
        }
    }

    /**
     * Dismisses the dialog only while its Activity is alive. loadingContext is cleared only in
     * that case; a finishing or destroyed Activity is left referenced.
     */
    private fun closeLoading() {
        loadingContext?.let {
            Logger.debugTagged(LOG_TAG, "closeLoading context : $it context is activity :true")
            Logger.debugTagged(LOG_TAG, "closeLoading isFinishing || isDestroyed : ${it.isFinishing || it.isDestroyed}")
            if (!it.isFinishing && !it.isDestroyed) {
                Logger.debugTagged(LOG_TAG, "closeLoading loadingDialog?.isShowing == true ${loadingDialog?.isShowing == true}")
                //dismiss 还是有可能报错
                try {
                    if (loadingDialog != null && loadingDialog?.isShowing == true) {
                        loadingDialog?.dismiss()
                    }
                } catch (e: Exception) {
                }
                loadingContext = null
            }
        }
    }

    private fun retryInit() {
        retryCount++
        if (retryCount >= 5) {
            HMUIToast.toast(context, "小程序重试多次初始化失败，请关闭App再打开")
        }
    }

    /**
     * Callbacks are only appended, never removed, so each one is notified on every later init
     * result.
     */
    override fun addInitCallback(func: IBifrostInitCallback) {
        finishInitCallbacks.add(func)
    }

    /**
     * Creates an H5 page view asynchronously instead of starting an Activity, and hands it to
     * h5PageReadyListener as a delegate. Before init completes, it stores the request, and
     * finishInit later replays it through this same method.
     */
    @Synchronized
    override fun openH5Async(activity: Activity?, url: String?, appId: String?, params: Bundle?, h5PageReadyListener: ((delegate: IBifrostWebViewDelegate) -> Unit)?, h5PageErrorListener: ((Exception) -> Unit)?) {
        Logger.debugTagged(LOG_TAG, "openH5Async successInit: $successInit hasInit: $hasInit")
        lastActivity = activity
        // This branch returns before the clearing at the end, so the stored listeners stay in
        // place for finishInit.
        if (!successInit) {
            Logger.debugTagged(LOG_TAG, "openH5Async in if successInit: $successInit hasInit: $hasInit")
            lastAppId = appId
            lastUrl = url
            lastParams = params
            lastH5PageReadyListener = h5PageReadyListener
            lastH5PageErrorListener = h5PageErrorListener
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        } else {
            Logger.debugTagged(LOG_TAG, "openH5Async get View")
            try {
                val service = LauncherApplicationAgent.getInstance().microApplicationContext.findServiceByInterface(H5Service::class.java.name) as H5Service
                val bundle = H5Bundle()
                val tParams = params ?: Bundle()
                // The appId is added only when it is non-empty. The url is always written, even
                // when it is null.
                if (!appId.isNullOrEmpty()) {
                    tParams.putString("appId", appId)
                }
                tParams.putString("url", url)
                // This marker tells downstream code that the page is hosted as a view, not as a
                // full Activity.
                tParams.putString("bifrost_is_h5_View", "YES")
                bundle.setParams(tParams)
                // In the page-ready callback, a HybridControl is exposed to JavaScript as
                // "AppFunctions" before the Bifrost JSBridge is registered. After both are in
                // place, a new delegate wrapping the page is passed to the ready listener.
                service.createPageAsync(activity, bundle) {
                    //初始化JSBridge
                    val ctrl = HybridControl(activity, HybridActivityHost(activity), it.webView, it)
                    it.webView.addJavascriptInterface(ctrl, "AppFunctions")
                    //通过Plugin来进行JSBridge的切换
                    BifrostWebViewDelegate(it).registerJSBridge(activity)

                    h5PageReadyListener?.invoke(BifrostWebViewDelegate(it))
                }
            } catch (e: Exception) {
                h5PageErrorListener?.invoke(e)
            }
        }
        // Clearing the listeners after a real request stops finishInit from replaying it again.
        // lastUrl and lastAppId are not cleared here.
        lastH5PageErrorListener = null
        lastH5PageReadyListener = null
        lastActivity = null

    }

    override fun takeLastActivity(): Activity? {
        return lastActivity
    }

    /**
     * Marks the H5 container start and registers requestCode and callback with
     * ActivityResultManager. It also sends an app or URL start event, chosen by whether appId is
     * non-empty. The global container keys are written only when params is non-null.
     */
    private fun preprocessStartParams(appId: String?, url: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?) {
        BifrostStartupManager.setH5ContainerStart()
        ActivityResultManager.setRequestCodeAndCallback(requestCode, callback,params)
        if (!appId.isNullOrEmpty()) {
            BifrostUbtUtils.startH5AppUbt(appId, params)
        } else {
            BifrostUbtUtils.startH5UrlUbt(url)
        }
        //添加容器全局配置
        params?.putString("backBehavior", "back")
        params?.putString("showOptionMenu", "NO")
        params?.putString(H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON, "YES")
    }

    /**
     * 监听
     */
    private fun registerActivityCallBack(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            }

            // When an H5Activity stops and Nebula has a top session, the session params are passed
            // to ActivityResultManager. The session is cast to H5SessionImpl, and that cast throws
            // for any other session type.
            override fun onActivityStopped(activity: Activity?) {
                //H5Activity 停止时，将顶层会话参数交给 ActivityResultManager 处理
                if (activity?.javaClass?.name == H5Activity::class.java.name
                        && Nebula.getService() != null && Nebula.getService().topSession != null) {
                    val session = Nebula.getService().topSession as H5SessionImpl
                    ActivityResultManager.interceptEvent(session.params)
                }
            }
        })
    }

}
