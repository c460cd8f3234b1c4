/*
 * Manages the startup of the mPaaS container and launches mini programs and H5 pages on it,
 * holding back any launch that arrives before startup has finished. `initMPaaS` starts `initTask`,
 * which registers the providers, configuration and proxies, then calls `MP.init`. The UC and
 * Mriver init callbacks report their outcome through `finishInit`. While `successInit` is false,
 * `openH5Async`, `startHelloH5App` and `startHelloH5Url` save their request in the `last*` fields,
 * may show a loading dialog, and return. On success, `finishInit` closes the dialog and replays
 * one saved request. Callers registered with `addInitCallback` get the init result.
 */
package com.cytavel.bifrost.bifrostmanager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import app.cytavel.executor.DispatcherExecutor
import com.alibaba.ariver.kernel.common.RVProxy
import com.alibaba.ariver.kernel.common.service.RVAccountService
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
import com.alipay.mobile.nebulacore.web.MPH5OpenFileChooserProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalbelio.hybrid.control.HybridControl
import com.dalbelio.hybrid.host.HybridActivityHost
import com.dalbelio.hybrid.mananger.ActivityResultManager
import com.dalbelio.hybrid.mananger.BifrostStartupManager
import com.cytavel.atlas.environment.AppNewComponent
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
import com.cytavel.bifrost.provider.BifrostTinyAppRequestPoint
import com.cytavel.bifrost.provider.BifrostUaProvider
import com.cytavel.bifrost.provider.PageLifeCycleExtension
import com.cytavel.bifrost.services.ActivityResultCallback
import com.cytavel.bifrost.services.IBifrostInitCallback
import com.cytavel.bifrost.services.IBifrostWebViewDelegate
import com.cytavel.bifrost.titlebar.MRTitleView
import com.cytavel.bifrost.utils.BifrostABUtils
import com.cytavel.bifrost.utils.BifrostSPUtils
import com.cytavel.bifrost.utils.BifrostTinyAppUtils
import com.cytavel.bifrost.utils.BifrostUbtUtils
import com.cytavel.bifrost.utils.TinyAppUtils
import com.cytavel.bifrost.webview.BrifrostBrowser
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.configcenterclient.ConfigCenterManager
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.gateway.EnvironmentManger
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.startup.TaskDispatcher
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.ui.widget.HMUIToast
import com.cytavel.userbundle.utils.NetUtils
import com.mpaas.core.MP
import com.mpaas.core.MPInitParam
import com.mpaas.mas.adapter.api.MPDiagnose
import com.mpaas.mas.adapter.api.MPLogger
import com.mpaas.mriver.api.engine.MriverEngine
import com.mpaas.mriver.api.init.MriverInitParam
import com.mpaas.mriver.api.integration.Mriver
import com.mpaas.mriver.api.resource.MriverResource
import com.mpaas.mriver.base.view.title.TitleViewFactoryProxy
import com.mpaas.mriver.integration.embed.RVEmbedProxy
import com.mpaas.mriver.integration.view.menu.MRTinyMenuProxy
import com.mpaas.mriver.jsapi.request.interceptor.TinyAppRequestPoint
import com.mpaas.nebula.adapter.api.MPNebula
import com.mpaas.nebula.adapter.api.MPTinyHelper
import com.mpaas.nebula.adapter.api.MPUcCore
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider
import com.uc.webview.export.extension.UCSettings
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID

class BifrostManagerV2 : IBifrostManager {
    /**
     * Set by `initMPaaS`. Being `lateinit`, it throws if read before that, for example by the
     * failure toast in `finishInit` or by `mriverConfig`.
     */
    private lateinit var appContext: Context
    private val LOG_TAG = "BifrostManagerV2"
    /**
     * Becomes true as soon as an init attempt starts, not when it succeeds. `finishInit(false)`
     * resets it, so the next launch request starts a fresh init.
     */
    var hasInit = false
    /**
     * Written only by `finishInit`. Every launch method checks it to choose between running now
     * and deferring.
     */
    var successInit = false
    /**
     * Together with the fields below, this holds the single launch request deferred until init
     * succeeds. Each new deferred call overwrites the previous one, so only the latest request is
     * replayed.
     */
    private var lastUrl: String? = null
    private var lastAppId: String? = null
    private var lastParams: Bundle? = null
    var lastCallback: ActivityResultCallback? = null
    /**
     * Held weakly so a deferred H5 request does not keep the activity alive. If the activity is
     * collected, `finishInit` skips the replay.
     */
    private var lastActivity: WeakReference<Activity>? = null
    private var lastH5PageReadyListener: ((IBifrostWebViewDelegate) -> Unit)? = null
    private var lastH5PageErrorListener: ((Exception) -> Unit)? = null
    private var retryCount = 0
    /**
     * Caches the value from `getUbtSSid`, so storage is read or written at most once per instance.
     */
    private var cachedUbtSSid: String? = null
    /**
     * Reset to null by its dismiss listener, so `showLoading` builds a new dialog after any
     * dismissal.
     */
    private var loadingDialog: HMUILoadingDialog? = null
    /**
     * The context of the latest `startHelloH5App`/`startHelloH5Url` call. It is both the host for
     * the loading dialog and the context `finishInit` replays into. `closeLoading` clears it.
     */
    private var startOwnerContext: WeakReference<Context>? = null
    var lastRequestCode: Int? = null
    /**
     * Notified on every init success or failure reported by the Mriver or UC callbacks.
     */
    private val finishInitCallbacks = ArrayList<IBifrostInitCallback>()

    /**
     * Bound to the main looper. UI work triggered from init callbacks (toast, closing the dialog,
     * delayed starts) is posted here.
     */
    var handler = Handler(Looper.getMainLooper())

    override fun initMPaaS(app: Application) {
        initMPaaS(app, false)
    }

    /**
     * With `needSync` the init runs on the calling thread. Otherwise, a main-thread caller has it
     * moved to `DispatcherExecutor`, while a background caller runs it inline.
     */
    override fun initMPaaS(app: Application, needSync: Boolean) {
        Logger.debugTagged("bifrost", "initMPaaS by BifrostManagerV2")
        appContext = app
        Logger.debugTagged(LOG_TAG, "has init $hasInit + mpinit ${MP.hasInit()}")
        // `hasInit` is set before any work starts, so repeat calls during an attempt return here.
        // A completed failure has already reset it to false.
        if (hasInit) {
            return
        }

        hasInit = true

        if (needSync) {
            initTask(app)
        } else {
            if(ThreadUtils.isMainThread()){
                DispatcherExecutor.getExecutor().submit{
                    initTask(app)
                }
            }else{
                initTask(app)
            }
        }
    }

    /**
     * The init parameters are set up first: two Mriver-component callbacks and the `MP` setup
     * callback. Only after that does `MP.init` start the work.
     */
    private fun initTask(application: Application) {
        //执行蚂蚁初始化任务
        val initParam = MPInitParam.obtain()
        val mriverInitParams = MriverInitParam.getDefault()
        mriverInitParams.setMriverInitCallback(object : MriverInitParam.MriverInitCallback {
            // Failure while starting the Mriver engine. This marks init as failed, uploads the
            // buffered logs, tells the waiting callbacks, and records the failure.
            override fun onError(e: Exception) {
                finishInit(false)
                MPLogger.uploadAll()
                if(finishInitCallbacks.isNotEmpty()){
                    finishInitCallbacks.forEach { item->
                        item.initFinish(false, e.message?:"")
                    }
                }
                BifrostUbtUtils.mpaasInitUbt(
                    "mriverInitCallback error",
                    e.message
                )
            }

            override fun onInit() {
                // Mriver is up: the bridge, config and proxies are set here. Any exception,
                // including one from `mriverConfig` or the config-center lookup it makes, turns
                // the whole init into a failure.
                try {
                    BifrostBridgeExtension.registerBridge()
                    mriverConfig()
                    if (!BifrostTinyAppUtils.isRelease()) {
                        MriverResource.disableVerify()
                    }

                    Logger.debugTagged(LOG_TAG, "mriver init success")
                    BifrostBridgeManager.instance.init()
                } catch (e: Exception) {
                    e.printStackTrace()
                    this@BifrostManagerV2.finishInit(false)
                    Logger.errorTagged(LOG_TAG, "mriver init fail${e.message}")
                    if(finishInitCallbacks.isNotEmpty()){
                        finishInitCallbacks.forEach { item->
                            item.initFinish(false, e.message?:"")
                        }
                    }
                }
            }
        })
        mriverInitParams.setUCInitCallback(object : MriverInitParam.UCInitCallback {
            // A UC failure is handled the same way as a Mriver failure. `finishInit(false)` also
            // shows the retry toast.
            override fun onError(e: Exception) {
                e.printStackTrace()
                Logger.errorTagged(LOG_TAG, "mriver uc init fail${e.message}")
                this@BifrostManagerV2.finishInit(false)
                if(finishInitCallbacks.isNotEmpty()){
                    finishInitCallbacks.forEach { item->
                        item.initFinish(false, e.message?:"")
                    }
                }
                BifrostUbtUtils.mpaasInitUbt(
                    "ucInitCallback error",
                    e.message
                )
            }

            override fun onInit() {
                // The UC callback is the only place in the shown code where `finishInit(true)` is
                // reached. It is what releases any deferred launch.
                this@BifrostManagerV2.finishInit(true)
                Logger.debugTagged(LOG_TAG, "mriver uc init success")
                if(finishInitCallbacks.isNotEmpty()){
                    finishInitCallbacks.forEach { item->
                        item.initFinish(true, "")
                    }
                }
            }
        })
        // Runs during `MP.init`. It installs the H5 providers, saves the keyboard settings,
        // registers the plugin, binds the user and registers sync before any page is opened.
        initParam.setCallback {
            //适配H5流程
            H5Utils.setProvider(H5AppCenterPresetProvider::class.java.getName(), TinyAppCenterPresetProvider())
            //自定义ua
            H5Utils.setProvider(
                H5UaProvider::class.java.name,
                BifrostUaProvider(application)
            )
            H5Utils.setProvider(
                MPH5OpenFileChooserProvider::class.java.name,
                BifrostChooseFileProvider()
            )
            H5Utils.setProvider(
                MPH5ErrorPageView::class.java.name,
                BifrostMPH5ErrorPageProvider()
            )
            // 关闭数字键盘优化
            val setUCtoSystemConfigs: MutableMap<String, String> =
                HashMap()
            setUCtoSystemConfigs["h5_useCustomKeyboard"] = "false"
            setUCtoSystemConfigs["mp_h5_uc_number_input_use_system"] = "YES"
            val configService =
                LauncherApplicationAgent.getInstance().microApplicationContext
                    .findServiceByInterface(ConfigService::class.java.name) as ConfigService
            configService.saveConfigs(setUCtoSystemConfigs)

            UCSettings.setGlobalBoolValue("ignore_descent_adjust", true)

            MPNebula.setCustomViewProvider(BifrostH5ViewProvider())

            BiFrostPluginIntercept.registerPlugin()

            // Every environment except "pro" routes mini programs through the test virtual host.
            if (EnvironmentManger.getInstance().environmentName != "pro") {
                //小程序域名设置
                MPTinyHelper.getInstance().setTinyAppVHost("h5app.example")
            }

            //绑定mpaas账户
            observeLoginServer(application)

            BifrostPreloadManager.preloadABTest(application)

            //注册同步
            BifrostSyncManager.register()
            MPDiagnose.initSyncChannel(application)

            Logger.debugTagged(LOG_TAG, "MP init callback")
        }

        // The Mriver callbacks only take effect if their parameters are attached before `MP.init`
        // runs.
        initParam.addComponentInitParam(mriverInitParams)
        MP.init(application, initParam)
    }


    /**
     * The dialog can only be shown on an activity that is still alive. A non-activity context, a
     * collected reference, or a finishing or destroyed activity means nothing is shown.
     */
    private fun showLoading(){
        startOwnerContext?.let {
            it.get()?.also { context ->
                val activityFlag = context is Activity
                val activity = context as? Activity
                Logger.debugTagged(LOG_TAG,"showLoading context : $context context is activity :$activityFlag")
                if (activity == null || activity.isFinishing || activity.isDestroyed) {
                    return
                }
                if (loadingDialog == null) {
                    Log.d("bifrost", "create loading dialog")
                    loadingDialog = HMUILoadingDialog.Builder(activity)
                        .withTipWord("正在初始化…")
                        .build()
                    loadingDialog?.apply {
                        setCanceledOnTouchOutside(false)
                        setCancelable(true)
                        setOnDismissListener {
                            Log.d("bifrost", "dialog dismiss")
                            loadingDialog = null
                        }
                    }

                }
                try {
                    // Repeat calls while the dialog is already visible do not show it a second
                    // time. Exceptions from `show()` are swallowed.
                    if (!(loadingDialog?.isShowing == true)) {
                        loadingDialog?.show()
                    }
                } catch (e: Exception) {

                }

            }
        }
    }

    /**
     * `startOwnerContext` is cleared at the end, so the dialog is tied to one launch only. The
     * early return for a finishing or destroyed activity leaves the reference in place.
     */
    private fun closeLoading(){
        startOwnerContext?.let {
            it.get()?.also { context ->
                val activity = context as? Activity
                if (activity != null) {
                    Logger.debugTagged(LOG_TAG,"closeLoading context : $activity context is activity :${activity is Activity}")
                    Logger.debugTagged(LOG_TAG,"closeLoading isFinishing || isDestroyed : ${activity.isFinishing || activity.isDestroyed}")
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    Logger.debugTagged(LOG_TAG,"closeLoading loadingDialog?.isShowing == true ${loadingDialog?.isShowing == true}")
                    try {
                        if (loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                startOwnerContext  = null
            }
        }
    }

    private fun initUc() {
        Logger.debugTagged(LOG_TAG, "H5Flag.ucReady ${H5Flag.ucReady}")
        if (!H5Flag.ucReady) {
            MPUcCore.initUc { success ->
                if (success) {
                    Logger.debugTagged(LOG_TAG, "MPUcCore.initUc success")

                    finishInit(true)
                } else {
                    Logger.debugTagged(LOG_TAG, "MPUcCore.initUc failed")

                    finishInit(false)
                }
            }
        } else {
            finishInit(true)
        }
    }

    private fun downloadUcCore() {
        val readUcParam = Bundle()
        readUcParam.putString(
            "url",
            "http://storage.example/flutter_storage/libWebViewCore_3.21.0.174.200825145737_7z_uc.so?Expires=1946186060&OSSAccessKeyId=YOUR_ACCESS_KEY_ID&Signature=YOUR_SIGNATURE"
        )
        readUcParam.putString("coreVersion", "3.21.0.174.200825145737")
        readUcParam.putString("classifier", "libWebViewCore_3.21.0.174.200825145737_7z_uc.so")

        Logger.debugTagged(LOG_TAG, "start download")
    }

    private fun prepareUcCore() {}

    /**
     * The "Platform" module config decides this. A missing accessor or a null value counts as
     * false. `getInstanceOrThrow` throws if the config center is not ready, which fails the Mriver
     * init.
     */
    private fun isUserMpassInnerNetEnable(): Boolean {
        val accessor =
            ConfigCenterManager.getInstanceOrThrow().getAbTweaks().getModuleConfigAccessor("Platform")
        var isInnerEnable = false
        if (accessor != null) {
            isInnerEnable = accessor.getBoolean("mpass_use_inner_net", false) ?: false
        }
        return isInnerEnable
    }

    /**
     * This is called only from the Mriver `onInit`, so every value is set before any mini program
     * starts.
     */
    private fun mriverConfig() {
        //开启内网
        val userMpassInnerNetEnable = isUserMpassInnerNetEnable()
        Log.d("bifrost", "isUserMpassInnerNetEnable = $userMpassInnerNetEnable")
        if (userMpassInnerNetEnable) {
            Mriver.setConfig("mr_use_inner_net", "YES")
        }
        //小程序保活 20min
        Mriver.setConfig("enable_keep_alive", "YES")
        Mriver.setConfig("mriver_keep_alive_time", "1200000")
        //开适配logger
        Mriver.setConfig("mriver_log_nebula", "YES")
        Mriver.setConfig("mriver_check_activity_stack", "YES")

        //离线化相关配置
        Mriver.setConfig(
            "h5_nbmngconfig",
            "{\"config\":{\"al\":\"3\",\"pr\":{\"4\":\"86400\",\"common\":\"864000\"},\"ur\":\"0\",\"fpr\":{\"common\":\"3888000\"}},\"switch\":\"yes\"}"
        )

        //Nebula UA
        MriverEngine.setUserAgent(miniProgramUserAgent(this.appContext))

        Mriver.setConfig("ta_map_use_custom_style", "1")
        Mriver.setProxy(
            MRTinyMenuProxy::class.java, MRTinyMenuProxy { context, model ->
                CytaVelTinyMenuPopupWindow(
                    context,
                    model
                )
            }
        )
        // The custom title bar and the page lifecycle config are enabled only when the A/B check
        // for this context returns true.
        if (BifrostABUtils.getCustomTitleBarResult(this.appContext)) {
            PageLifeCycleExtension.initConfig()
            Mriver.setProxy(
                TitleViewFactoryProxy::class.java, TitleViewFactoryProxy { context, appinfo ->
                    MRTitleView(
                        context
                    )
                }
            )
        }
        RVProxy.set(RVEmbedProxy::class.java, CytavelEmbedProxy())
        // the container's user (its storage slots, request marks) is the one signed in to the app
        RVProxy.set(RVAccountService::class.java, RVAccountService { DBAccessor.getInstance().getUserAccessor()?.guid })

        //地图相关
        Mriver.setConfig("miniapp_location_enable_search", "YES")

        Mriver.setConfig("mr_showShareMenuItem", "YES")

        // In non-release builds, requests go through `BifrostTinyAppRequestPoint`, and the debug
        // console and full debug menu are turned on.
        if (!BifrostTinyAppUtils.isRelease()) {
            val requestPointList: MutableList<String> = java.util.ArrayList()
            requestPointList.add(TinyAppRequestPoint::class.java.name)
            Mriver.registerPoint(BifrostTinyAppRequestPoint::class.java.name, requestPointList)
            //debug模式下显示console
            MriverEngine.enableDebugConsole()
            //显示所有菜单
            Mriver.setConfig("mriver_show_debug_menu_all", "YES")
        }
        //地图默认显示文字标注
        Mriver.setConfig("mriver_openlocation_hidden_default", "0");
        Mriver.setConfig("mr_map_adapter_config", "YES")

        //H5播放器化功能
        Mriver.setConfig("mr_tiny_video_type", "3");
        Mriver.setConfig("ta_map_use_custom_style", "1");
        Mriver.setConfig("mr_use_inner_net", "YES");
        Mriver.setConfig("mr_tiny_video_show_err", "NO")
    }

    /**
     * The result is a fixed prefix followed by optional tags. For version "1.2.3" and env tag
     * "fat", with no stored system tag, it is the prefix plus "; version=1.2.3; env=fat". With no
     * environment, no tags are added at all. A throw after `tag` was set keeps the tags built so
     * far.
     */
    private fun miniProgramUserAgent(context: Context):String{
        var tag = ""
        try {
            val eu = AppNewComponent.getInstance().getAppEnvironment()
            val version: String = AppUtils.getVersionName(context)
            tag = if (eu == null) "" else "; version=" + version + "; env=" + eu.getTag()
            val sp: SharedPreferences = context.getSharedPreferences("CytaVel", Context.MODE_PRIVATE)
            val systemTag: String? = sp.getString("__sysTag", "")
            if (!TextUtils.isEmpty(systemTag)) {
                tag += "; systemTag=$systemTag"
            }
        } catch (ignored: Throwable) {
        }
        return "; AlipayClient; MiniProgram"+tag
    }

    /**
     * The logger user is first bound to the signed-in guid, or to the device ssid if no one is
     * signed in. After that, the observer rebinds it on login success (the guid, or "" if none)
     * and on logout (the ssid).
     */
    private fun observeLoginServer(context: Context) {

        var userId = DBAccessor.getInstance().getUserAccessor()?.guid
        if (userId == null) {
            userId = getUbtSSid(context)
        }

        bindUser(userId)

        HelloRouter.getService(IAccountService::class.java)?.registerObserver(
            object :IAccountService.Observer{
                override fun onLoginCancel() {

                }

                override fun onLoginFailure() {

                }

                override fun onLoginSuccess() {
                    val userId = DBAccessor.getInstance().getUserAccessor()?.guid ?: ""
                    bindUser(userId)
                }

                override fun onLogout() {
                    val userId = getUbtSSid(context)
                    bindUser(userId)
                }

            }
        )
    }

    /**
     * The lookup order is: memory cache, then the `sp_app_ssid` entry, then a fresh UUID with its
     * dashes removed (36 chars becomes 32 hex). The new value is saved, so it stays the same
     * across launches.
     */
    private fun getUbtSSid(context: Context): String {
        if (cachedUbtSSid != null) {
            return cachedUbtSSid!!
        }
        var ssid =
            SPHandle.getInstance(context).getString("sp_app_ssid")
        if (TextUtils.isEmpty(ssid)) {
            ssid = UUID.randomUUID().toString().replace("-", "")
            SPHandle.getInstance(context).putString2(
                "sp_app_ssid", ssid
            )

        }
        cachedUbtSSid = ssid
        return ssid
    }

    /**
     * When the `mpaas_white_user_switch` flag is on, every bind uses the stored `mpaas_white_user`
     * id instead of the given one, falling back to a fixed default when none is stored.
     */
    private fun bindUser(userId: String?) {
        val sharedPreferences = BifrostSPUtils.getSP(TaskDispatcher.getApplication())
        var bindUserId = userId
        if (sharedPreferences.getBoolean("mpaas_white_user_switch", false)) {
            bindUserId = sharedPreferences.getString("mpaas_white_user", "666666") ?: "666666"
        }

        MPLogger.setUserId(bindUserId)

        MPLogger.reportUserLogin(bindUserId)
    }

    /**
     * Only `bindId` is used. `isRelease` and `context` do not affect the binding.
     */
    override fun bindMPLogger(isRelease: Boolean, bindId: String, context: Context) {
        bindUser(bindId)
    }

    /**
     * This is the short form: request code 0, no callback and an empty bundle.
     */
    override fun isBifrostUrl(context: Context, url: String): Boolean {
        return isBifrostUrl(context, url, 0, null, Bundle())
    }

    /**
     * 处理跳入的url
     */
    override fun isBifrostUrl(
        context: Context,
        url: String,
        requestCode: Int?,
        callback: ActivityResultCallback?,
        params: Bundle?
    ): Boolean {
        // An empty url is never handled. Any parse or launch exception also yields false, so the
        // caller can open the url some other way.
        if(url.isEmpty()){
            return false
        }
        try {
            val uri = Uri.parse(url)
            // Trace: ".../bifrost?appId=a1&page=p&x=1&y=2" puts appId and page in the bundle and
            // "x=1&y=2" under "query". Values come from `getQueryParameter`, so they are decoded
            // and only the first value of a repeated name is kept.
            if (uri.path == "/bifrost") {
                //当前是小程序跳转
                val bundle = params ?: Bundle()
                val appId = uri.getQueryParameter("appId")?: ""
                var queryStr = ""
                uri.queryParameterNames?.forEach {item->
                    if (item == "mrEnableKeepAlive" || item == "url" || item == "page" || item == "appId") {
                        bundle.putString(item, uri.getQueryParameter(item))
                    } else {
                        queryStr += "${if (queryStr.isNotEmpty()) "&" else ""}${item}=${
                            uri.getQueryParameter(item)
                        }"
                    }
                }

                if (queryStr.isNotEmpty()) {
                    bundle.putString("query", queryStr)
                }
                // When `params` is non-null, the parsed keys are written into the caller's own
                // bundle.
                startHelloH5App(context, appId, bundle, requestCode, callback)
            }else{
                //先看是否使用离线化拦截
                val offInterceptResult = BifrostOfflineInterceptManager.interceptUrl(context, url, requestCode, callback, params)
                if (!offInterceptResult) {
                    val onlineInterceptResult = BifrostOnlineInterceptManager.interceptUrl(context,url)
                    if(onlineInterceptResult){
                        //执行线上拦截
                        startHelloH5Url(context, url, params?:Bundle(), requestCode, callback)
                    }else{
                        return false
                    }
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }


    /**
     * Deferred requests keep all arguments except a callback. The state is cleared at the end of
     * an immediate run, so `takeLastActivity` returns null again afterwards.
     */
    @Synchronized
    override fun openH5Async(
        activity: Activity?,
        url: String?,
        appId: String?,
        params: Bundle?,
        h5PageReadyListener: ((IBifrostWebViewDelegate) -> Unit)?,
        h5PageErrorListener: ((Exception) -> Unit)?
    ) {
        Logger.debugTagged(LOG_TAG, "openH5Async successInit: $successInit hasInit: $hasInit")
        lastActivity = WeakReference(activity)
        if (!successInit) {
            Logger.debugTagged(LOG_TAG, "openH5Async in if successInit: $successInit hasInit: $hasInit")
            lastUrl = url
            lastAppId = appId
            lastParams = params
            this.lastH5PageReadyListener = h5PageReadyListener
            this.lastH5PageErrorListener = h5PageErrorListener
            // A failed earlier init has reset `hasInit`, so a request made after a failure starts
            // a new attempt.
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        }

        Logger.debugTagged(LOG_TAG, "openH5Async get View")

        try {
            val h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service::class.java.getName()) as H5Service
            val bundle = H5Bundle()
            val paramsBundle = params?:Bundle()
            // The url is always written, even if null. The appId is written only when it is
            // non-empty. The "YES" flag marks the page as hosted inside a view.
            if(!appId.isNullOrEmpty()){
                paramsBundle.putString("appId", appId)
            }
            paramsBundle.putString("url", url)
            paramsBundle.putString("bifrost_is_h5_View", "YES")

            bundle.params = paramsBundle
            // When the page is ready, the `HybridControl` is exposed to page scripts as
            // "AppFunctions" and the JS bridge is registered. After that, the ready listener gets
            // its own delegate. Exceptions thrown by the listener are printed, not propagated.
            h5Service.createPageAsync(activity, bundle) { page ->
                val control =
                    HybridControl(activity, HybridActivityHost(activity), page.webView, page)
                page.webView.addJavascriptInterface(control, "AppFunctions")
                BifrostWebViewDelegate(page).registerJSBridge(activity)
                if (h5PageReadyListener != null) {
                    try {
                        h5PageReadyListener.invoke(BifrostWebViewDelegate(page))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // This catches failures of the service lookup or the `createPageAsync` call. Failures
            // inside the ready callback never reach this listener.
            h5PageErrorListener?.invoke(e)
        }

        lastH5PageErrorListener = null
        lastH5PageReadyListener = null
        lastActivity = null
    }


    override fun hasInit(): Boolean {
        return this.hasInit
    }

    /**
     * The context is recorded first so the loading dialog and a later replay use it. Before init
     * succeeds, the request is deferred with `lastUrl` cleared, which makes `finishInit` replay it
     * as an app launch.
     */
    @Synchronized
    override fun startHelloH5App(
        context: Context,
        appId: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    ) {
        startOwnerContext = WeakReference(context)
        if (!successInit) {
            showLoading()
            lastAppId = appId
            lastUrl = null
            lastParams = params
            lastCallback = callback
            lastRequestCode = requestCode
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        }
        // Mini programs go to Mriver. Any other appId goes to Nebula after the shared
        // preprocessing.
        if(TinyAppUtils.isTinyApp(appId)){
            val option = params?:Bundle()
            val activity = if (context is Activity) {
                context
            } else {
                ActivityUtils.getTopActivity()
            }
            //追加参数
            if(option.containsKey("query")){
                val queryValue = option.get("query") as String
                option.putString("query", "${queryValue}&startTinyApp=true")
            }else{
                option.putString("query", "startTinyApp="+Uri.encode("true"))
            }
            BifrostUbtUtils.startH5AppUbt(appId, params)
            // A url with mode=dev deletes the installed copy of the app, so it is fetched again.
            // The two-second delay gives that deletion time before the start.
            val isInsidePackage = checkAndSetBundleForDev(appId, option)
            if(isInsidePackage){
                handler.postDelayed({
                    Mriver.startApp(activity, appId, option)
                }, 2000)
            }else{
                Mriver.startApp(activity, appId, option)
            }

        }else{
            preprocessStartParams(appId, null, params, requestCode, callback)

            MPNebula.startApp(appId,params)
        }

    }

    /**
     * This records the launch with the startup and activity-result managers, logs the start, and
     * sets the back, menu and close-button options. The options are set only when `params` is
     * non-null.
     */
    private fun preprocessStartParams(appId: String?, url: String?, params: Bundle?, requestCode: Int?, callback: ActivityResultCallback?) {
        BifrostStartupManager.setH5ContainerStart()

        ActivityResultManager.setRequestCodeAndCallback(requestCode, callback, params)

        if (!appId.isNullOrEmpty()){
            BifrostUbtUtils.startH5AppUbt(appId, params)
        }else{
            BifrostUbtUtils.startH5UrlUbt(url)
        }

        params?.putString("backBehavior","back")
        params?.putString("showOptionMenu", "NO")
        // 隐藏关闭按钮
        params?.putString(H5Plugin.CommonEvents.HIDE_CLOSE_BUTTON, "YES")

    }

    /**
     * 检查并且设置bundle：用于开发环境下，切换到非0版本
     * @param appId String 应用id
     * @param bundle Bundle 启动里的bundle
     * @return Boolean 是否处于开发模式
     */
    private fun checkAndSetBundleForDev(appId: String?, bundle: Bundle):Boolean{
        try{
            val url = bundle.getString("url")
            if(url.isNullOrEmpty()){
                return false
            }

            // 需要check 是否强制使用 配置的版本
            val params = NetUtils.getUrlParams(url)
            var isInsideDevMode = false
            val mode = params["mode"]
            if(mode != null && mode == "dev"){
                //将应用删除
                MriverResource.deleteApp(appId)
                val environment = AppNewComponent.getInstance().getAppEnvironment()
                isInsideDevMode = if (environment==null){
                    false
                } else {
                    environment.tag != "pro"
                }
            }

            try {
                //版本处理
                val targetVersion = params["appVersion"]

                if (!targetVersion.isNullOrEmpty()) {
                    Log.d("bifrost","force open special mpass mini program, appid = $appId, version = $targetVersion")
                    bundle.putString("targetVersion", targetVersion)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }

            // Any throw above this point makes the method return false. The bundle may already
            // have changed by then.
            return isInsideDevMode
        }catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }


    @Synchronized
    override fun startHelloH5Url(
        context: Context,
        url: String?,
        params: Bundle?,
        requestCode: Int?,
        callback: ActivityResultCallback?
    ) {
        // This has the same deferral as `startHelloH5App`, but `lastAppId` is cleared instead, so
        // the replay takes the url branch.
        startOwnerContext = WeakReference(context)
        if (!successInit) {
            showLoading()
            lastAppId = null
            lastUrl = url
            lastParams = params
            lastCallback = callback
            lastRequestCode = requestCode
            if (!hasInit) {
                initMPaaS(TaskDispatcher.getApplication())
            }
            return
        }
        preprocessStartParams(null, url, params, requestCode, callback)
        val option = params ?: Bundle()
        // "sp" asks for the progress view only when the caller set `showProgressView`. "pd" is
        // always "NO".
        if (option.getBoolean("showProgressView", false)) {
            option.putString("sp", "YES")
        }
        option.putString("pd", "NO")

        if (isBifrostBroawerUrl(url)) {
            option.putString("url", url)
            val intent = Intent(context, BrifrostBrowser::class.java)
            // set launch mode
            val launchFlags: Int = option.getInt(
                "KEY_LAUNCH_FLAGS",
                -1
            )
            if (launchFlags != -1) {
                intent.flags = launchFlags
            }
            intent.putExtra("extra", params)
            context.startActivity(intent)
        } else {
            MPNebula.startUrl(url, params)
        }
    }

    private fun isBifrostBroawerUrl(url: String?): Boolean {
        return false
    }

    /**
     * On failure, both flags are reset so the next request starts a new init, and a toast is
     * posted to the main thread. The deferred request stays stored until another call overwrites
     * it.
     */
    private fun finishInit(success: Boolean) {
        hasInit = success
        successInit = success
        if (!successInit) {
            handler.post {
                HMUIToast.toast(appContext, "小程序初始化失败，请重试")
            }
            return
        }
        retryCount = 0
        // The owner is read before `closeLoading` is posted, because `closeLoading` clears
        // `startOwnerContext`.
        val owner = startOwnerContext?.get()
        handler.post {
            closeLoading()
        }

        Log.d("bifrost", "finishInit owner context = $owner")

        // Only one deferred request is replayed, in this order: a pending `openH5Async`
        // (identified by its ready listener), then a url, then an appId. Each replay runs after
        // `successInit` is true, so it launches immediately.
        if (lastH5PageReadyListener != null) {
            lastActivity?.get()?.apply {
                openH5Async(
                    this,
                    lastUrl,
                    lastAppId,
                    lastParams,
                    lastH5PageReadyListener,
                    lastH5PageErrorListener
                )
            }
            return

        }

        // A url or app replay is dropped if the owner context has been collected.
        if (!lastUrl.isNullOrEmpty()) {
            if (owner!=null) {
                startHelloH5Url(owner, lastUrl, lastParams, lastRequestCode, lastCallback)
            }

            return

        }
        if (!lastAppId.isNullOrEmpty()) {
            if (owner !=null ) {
                startHelloH5App(owner, lastAppId, lastParams, lastRequestCode, lastCallback)
            }
        }
    }

    override fun takeInitStatus(): Boolean {
        return successInit
    }

    /**
     * This is non-null only while an `openH5Async` request is deferred or running.
     */
    override fun takeLastActivity(): Activity? {
        return lastActivity?.get()
    }

    /**
     * If an earlier init failed, the callback is queued and fires when the next attempt finishes.
     */
    override fun addInitCallback(func: IBifrostInitCallback) {
        // once the init is done it runs no more: a caller after it hears of it at once
        if (successInit) func.initFinish(true, "") else finishInitCallbacks.add(func)
    }

    private fun retryInit() {
        retryCount++
        if (retryCount >= 5) {
            HMUIToast.toast(appContext, "小程序重试多次初始化失败，请关闭App再打开")
            return
        }
    }

}
