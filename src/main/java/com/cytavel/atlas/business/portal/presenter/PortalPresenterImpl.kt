/*
 * Runs the launch screen of the app. onIntent first finishes a duplicate launcher instance.
 * Otherwise it either shows the tabs, on a first run without privacy consent, or runs startupTasks
 * at once. After that it sets up the client, the broadcast receivers and the permission events on
 * a shared IO thread. startupTasks sets up location, records the first activation and calls
 * showFirstTab, which opens the version update screen, refreshes router services and then drains
 * pendingQueue. Consent given through sendData refreshes the device fingerprint and opens the TCP
 * socket, and both broadcast receivers are removed in onDestroy.
 */
package com.cytavel.atlas.business.portal.presenter

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.text.TextUtils

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.cytavel.executor.DispatcherExecutor

import com.cytavel.networking.utils.NetworkUtil
import com.hello.pet.support.config.PetBaseConfig
import com.hello.pet.support.config.ViewTraceConfig
import com.cytavel.advertbundle.ubt.AttributionEventHelper
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.atlas.UpRecordU
import com.cytavel.atlas.application.task.HelloThirdPartyAuthTask
import com.cytavel.atlas.application.task.permission.InitClientTask
import com.cytavel.atlas.netapi.AppTcpManager
import com.cytavel.atlas.umlink.UMLinkManager
import com.cytavel.atlas.utils.DriverAppNecessaryPermissionDelegate
import com.cytavel.atlas.utils.PetBusinessUtil
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.atlas.utils.UserConfigUtils
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver
import com.cytavel.bundlelibrary.ubt.UbtUtil
import com.cytavel.bundlelibrary.util.ClientIdUtils
import com.cytavel.devicefingerprint.DeviceFingerprint
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.hiubt.HiUBT
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.crypto.utils.SecretChecker
import com.cytavel.networking.crypto.utils.SecretHelper
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IHomepageBusinessService
import com.cytavel.thread.pool.HelloIOThreadExecutor
import com.cytavel.transactorlibrary.actionbus.ActionBusProcesser
import com.cytavel.user.service.IUserLoadAdvertService
import com.cytavel.userbundle.business.versionupdate.VersionUpdateActivity
import com.pet.business.utils.SystemNoticeHelperOld

import io.rong.business.task.UserTask
import io.rong.imkit.IMManager
import io.rong.imkit.model.IMResultCallback

import java.util.LinkedList
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The presenter passes itself to LoginOrOutReceiver.setListener, so login and logout broadcasts
 * come back through onLoginSuccess and onLogoutSuccess.
 */
class PortalPresenterImpl(context: Activity, private val view: PortalPresenter.View) : AbstractPresenter(context, view), PortalPresenter {

    private val pendingTasks: ConcurrentLinkedQueue<Runnable> = ConcurrentLinkedQueue<Runnable>()
    private var loginReceiver: LoginOrOutReceiver? = null
    /**
     * Drained in FIFO order by runPendingTasks at the end of showFirstTab; it is a plain
     * LinkedList with no locking, unlike pendingTasks.
     */
    private val pendingQueue: LinkedList<Runnable> = LinkedList()
    private var userTask: UserTask? = null

    private var privacyAgreed: Boolean = false
    private var permissionGranted: Boolean = false
    private var permissionDelegate: DriverAppNecessaryPermissionDelegate? = null
    /**
     * Set by the first showMainContent call; startupTasks reads it to decide whether to call
     * view.showLoading(false).
     */
    private var recordReported = false


    /**
     * Non-null only between a registration made while offline and unregisterNetworkReceiver; a
     * null value makes a second unregister call do nothing.
     */
    var networkReceiver: android.content.BroadcastReceiver? = null

    /**
     * Both outcomes set permissionGranted and run startupTasks, so startup goes on whether the
     * user grants or cancels the permissions.
     */
    private val permissionCallback = object : DriverAppNecessaryPermissionDelegate.PermissionCallback {
        override fun onGranted() {
            permissionGranted = true
            startupTasks()
        }

        override fun onCancelled() {
            permissionGranted = true
            startupTasks()
        }
    }

    /**
     * Runs during construction, so userTask exists before connectIM can use it.
     */
    init {
        initUserTask()
    }


    /**
     * 处理意图，判断启动状态
     */
    private fun handleIntent(intent: Intent?): Boolean {
        // Returns true only for a MAIN/LAUNCHER intent arriving in a task whose root is another
        // activity; onIntent then skips all further setup.
        val activity = context as Activity
        // 如果不是根Activity并且是从launcher启动，则直接关闭
        if (!activity.isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
            activity.finish()
            return true
        }
        return false
    }

    /**
     * 初始化用户任务
     */
    private fun initUserTask() {
        // A random UUID without hyphens gives 32 hex characters; each new presenter overwrites
        // "progressKey" in "sp_splash_launch" with a fresh one.
        val processKey = UUID.randomUUID().toString().replace("-", "")
        SPHandle.getInstance(context, "sp_splash_launch").putString("progressKey", processKey)
        userTask = UserTask(context)
    }

    /**
     * 启动任务：初始化位置，首次启动记录，首页展示
     */
    private fun startupTasks() {
        // 1. 初始化位置
        LocationManager.getInstance().initAppLocation(this.context)
        SPHandle.getInstance(context).putLong("start_location_time", System.currentTimeMillis())

        ViewTraceConfig.splashAdShown = false
        // 2. 显示错误视图
        view.showError2()
        // Separate try blocks keep a failure in first-activation bookkeeping from stopping
        // showFirstTab.
        try {
            // 3. 针对首次启动打开记录
            if (UserConfigUtils.isAppFirstActive(this.context)) {
                // The flag is cleared before the attribution call, so later launches skip this
                // branch even if addAttributionEvent throws.
                SPHandle.getInstance(context, "sp_hello_bike_app")
                    .putBoolean("APP_FIRST_ACTIVE", false)
                AttributionEventHelper.addAttributionEvent("market_activate", null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // On a later startupTasks call, made after showMainContent has already reported once,
            // the loading view is hidden.
            if (recordReported) {
                view.showLoading(false)
            }
            // 4. 首页Tab显示（版本更新、刷新等）
            showFirstTab()
        } catch (th: Throwable) {
            th.printStackTrace()
        }

    }

    /**
     * 执行待处理任务
     */
    private fun runPendingTasks() {
        // Re-checks size on each pass and poll removes the head, so tasks added while another one
        // runs are also executed in this drain; null entries are skipped.
        while (pendingQueue.size > 0) {
            val poll = pendingQueue.poll()
            if (poll != null) {
                poll.run()
            } else {
                continue
            }
        }
    }

    private fun markStartupDone() {
        isStartupDone = true
    }

    /**
     * 刷新设备指纹
     */
    private fun refreshDeviceFingerPrint() {
        // Bails out if there is no SecretHelper or checker. Otherwise it clears the stored prefs,
        // fetches a fresh fingerprint and builds a new checker with the old URL, crypto and prefs
        // but the new fingerprint, then checks expiry against it.
        DeviceFingerprint.setFingerPrintFlag(true)

        val secretHelper = SecretHelper.getInstance() ?: return

        val secretChecker: SecretChecker = secretHelper.secretChecker ?: return

        secretHelper.prefs.clear()
        val fingerprint = DeviceFingerprint.fetchFingerprint(this.context, true)
        secretHelper.fp = fingerprint
        secretHelper.secretChecker = SecretChecker(secretChecker.secretUrl, secretChecker.crypto, fingerprint.fingerprint, secretChecker.prefs)
        secretHelper.checkSecretIsExpired()
    }

    /**
     * 提交设备信息获取任务到线程池
     */
    private fun submitFingerPrintTask() {
        // The try covers only submitting the task; an exception inside the OAID request surfaces
        // in the executor, not here.
        try {
            DispatcherExecutor.getExecutor().submit {
                val context: Context = this.context
                // The callback message goes to logMessage, which drops null messages.
                DeviceInfoUtil.requestOaid(context) { msg ->
                    this@PortalPresenterImpl.logMessage(msg)
                    return@requestOaid
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 上报相机权限
     */
    private fun reportCameraPermission() {
        // Reports "1" when CAMERA is granted and "0" otherwise, under key "authority" in event
        // "Camera.permissions".
        var cameraGranted = false
        val checkSelfPermission = ContextCompat.checkSelfPermission(this.context, Manifest.permission.CAMERA)
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            cameraGranted = true
        }
        val hashMap = HashMap<String, String>()
        val booleanStr: String?
        if (cameraGranted) {
            booleanStr = "1"
        } else {
            booleanStr = "0"
        }
        hashMap.put("authority", booleanStr)
        UbtUtil.addPlatformCustomEvent("Camera.permissions", hashMap)
    }

    private fun logMessage(s: String?) {
        s?.apply {
            HiLogger.debug(s)
        }
    }

    /**
     * 上报定位权限
     */
    private fun reportLocationPermission() {
        var locationGranted = false
        // Only coarse location is checked; a grant of fine location alone is not looked at here.
        val checkSelfPermission = ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
            locationGranted = true
        }
        val hashMap = HashMap<String, String>()
        val booleanStr: String?
        if (locationGranted) {
            booleanStr = "1"
        } else {
            booleanStr = "0"
        }
        hashMap.put("authority", booleanStr)
        UbtUtil.addPlatformCustomEvent("Positioning.authority", hashMap)
    }

    /**
     * 注册网络状态监听器（断网时监听）
     */
    private fun registerNetworkReceiver() {
        // The receiver is registered only when offline at startup; once connected, it opens the
        // socket if privacy is agreed, removes itself and notifies the action bus once.
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            this.networkReceiver = object : android.content.BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
                        // A non-null active network counts as connected; a null network leaves the
                        // receiver registered for the next change.
                        val connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null) {
                            if (PrivacyUtils.isPrivacyAgreed(context)) {
                                AppTcpManager.initSocket(context)
                            }
                            unregisterNetworkReceiver()
                            ActionBusProcesser.getInstance().notifyPrimary(true)
                        }
                    }
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            intentFilter.setPriority(999)
            // Registered on the context because connectivity changes are system broadcasts; it is
            // removed either on reconnection or in onDestroy.
            this.context.registerReceiver(networkReceiver!!, intentFilter)
        }
    }

    /**
     * 注销网络监听器
     */
    private fun unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            this.context.unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
    }

    /**
     * 注册登录/登出广播Receiver
     */
    private fun registerLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = LoginOrOutReceiver()
        }
        loginReceiver!!.setListener(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.cytavel.login.action")
        intentFilter.addAction("com.cytavel.logout.action")
        // These actions are app-local broadcasts, so LocalBroadcastManager is used, and
        // unregisterLoginReceiver must go through the same manager.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(loginReceiver!!, intentFilter)
    }

    /**
     * 注销登录/登出广播Receiver
     */
    private fun unregisterLoginReceiver() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(loginReceiver!!)
            loginReceiver = null
        }
    }

    /**
     * 显示版本升级弹窗
     */
    private fun showVersionUpdate() {
        VersionUpdateActivity.launchGreyness(context, true)
    }

    override fun enableUbt() {
        HiUBT.getInstance().setEnable(true)
    }

    override fun onAttach(activity: Context) {

    }

    override fun onIntent(intent: Intent) {
        PetBaseConfig.debugEnabled = true
        // Both flags are set before handleIntent, so they hold even when this activity finishes as
        // a duplicate.
        appLaunched = true
        // 1. 处理由桌面图标进入的重启问题
        if (handleIntent(intent)) return
        // 2. 隐私协议和权限相关
        privacyAgreed = PrivacyUtils.isPrivacyAgreed(this.context)
        permissionDelegate = DriverAppNecessaryPermissionDelegate(this.context, permissionCallback)
        // 3. 检查是否首次启动
        val isFirstActive = UserConfigUtils.isAppFirstActive(this.context)
        if (isFirstActive) {
            UserConfigUtils.markFirstOpenPinChecked(this.context)
        }
        // 4. 展示隐私弹窗，或直接显示主页内容
        if (!privacyAgreed && isFirstActive) {
            UserConfigUtils.setPermissionExplainShown(this.context, true)
            view.showTabs()
        } else {
            view.hideContent()
            startupTasks()
        }

        SystemNoticeHelperOld.checkSystemNoticeSwitchIsOpen(this.context, coroutine)

        // Runs off the main thread; initClient returns at once without consent, while both
        // receivers and the permission events still go ahead.
        HelloIOThreadExecutor.getSharedLazy().execute {
            // 5. 初始化Client
            initClient()
            // 6. 注册登录监听
            registerLoginReceiver()
            // 7. 注册网络监听
            registerNetworkReceiver()
            // 8. 上报权限事件
            reportCameraPermission()
            reportLocationPermission()
        }

    }


    /**
     * 首次调用时记录时间并上报
     */
    override fun showMainContent(isShown: Boolean) {
        // Records the end time and reports only once per presenter; isShown is not used.
        if (!recordReported) {
            recordReported = true
            UpRecordU.mainEndMillis = System.currentTimeMillis()
            UpRecordU.report()
        }
    }

    /**
     * 同意隐私协议后的初始化
     */
    override fun sendData() {
        // Consent is stored first because initClient reads PrivacyUtils again and returns early
        // without it.
        PrivacyUtils.setPrivacyAgreed(this.context)
        this.privacyAgreed = true
        refreshDeviceFingerPrint()
        submitFingerPrintTask()
        initClient()
    }

    override fun hideContent() {
        view.hideContent()
    }

    /**
     * 首页展示后的处理：版本更新、首页服务、广告及待处理任务
     */
    override fun showFirstTab() {
        this.showVersionUpdate()

        // Each service is looked up through HelloRouter on every call; a null result skips that
        // step.
        val homepageBusinessService = HelloRouter.getService<IHomepageBusinessService>(
            IHomepageBusinessService::class.java
        )
        homepageBusinessService?.refresh()

        val loadAdvertService = HelloRouter.getService<IUserLoadAdvertService>(IUserLoadAdvertService::class.java)
        loadAdvertService?.afterLoadAdvert()

        SystemNoticeHelperOld.afterLoadAdvert(this.context)

        // Pending tasks run last, after the version update, homepage refresh and advert hooks.
        runPendingTasks()
    }

    /**
     * 执行第三方授权任务
     */
    override fun onTraceLoginViewShow() {
        val loginTask = HelloThirdPartyAuthTask()
        // loginTask.run() executes on the executor returned by runOn(), not on the caller's
        // thread.
        loginTask.runOn().submit {
            loginTask.run()
        }
    }

    override fun clearData() {

    }


    /**
     * 登录IM
     */
    override fun connectIM() {
        val imId: String? = PetBusinessUtil.getMiaowaId(this.context)
        val imPwd = SPHandle.getInstance(this.context, "sp_miaowa_shareinfo")
            .getString("key_miaowa_phone_info")
        // Failures are ignored; on success the response is cast to String? and handed to an empty
        // handler.
        this.userTask?.iMLogin(imId, imPwd, 0, object : IMResultCallback {

            override fun onFail(responseCode: Int) {}

            override fun onSuccess(response: Any?) {
                handleUserInfo(response as String?)
            }

            fun handleUserInfo(s: String?) {
            }
        })
    }

    /**
     * 初始化Client，实际初始化tcp对象
     */
    fun initClient() {
        if (!PrivacyUtils.isPrivacyAgreed(this.context)) { // 未同意隐私协议时直接返回
            return
        }
        val task = InitClientTask(this.context)
        // With no stored client id, the socket opens from the InitClientTask callback; with one,
        // it opens at once, and the task still runs in both cases.
        if (TextUtils.isEmpty(ClientIdUtils.getClientId(this.context))) {
            task.setOnInitCallback { AppTcpManager.initSocket(this@PortalPresenterImpl.context) }
        } else {
            AppTcpManager.initSocket(this.context)
        }
        task.run()
    }

    /**
     * 销毁时注销监听
     */
    override fun onDestroy() {
        // Both receivers are removed so they do not outlive the activity; their null guards make
        // this a no-op when nothing was registered.
        super.onDestroy()
        this.unregisterNetworkReceiver()
        this.unregisterLoginReceiver()
        // 释放UMLink
        UMLinkManager.getInstance().release()
    }

    /**
     * 登录成功
     */
    override fun onLoginSuccess() {
        try {
            // Errors are caught so a failure does not propagate back into the broadcast receiver's
            // callback.
            ActionBusProcesser.getInstance().notifySecondary(true)
            onAttach(this.context)
            connectIM()
        } catch (th: Throwable) {
            th.printStackTrace()
        }

    }

    /**
     * 登出成功
     */
    override fun onLogoutSuccess() {
        try {
            // Mirrors onLoginSuccess with false for the action bus, and clears IM state instead of
            // connecting.
            view.hideLoading()
            ActionBusProcesser.getInstance().notifySecondary(false)
            onAttach(this.context)
            IMManager.getInstance().logoutAndClear()
        } catch (th: Throwable) {
            th.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        @JvmField
        var appLaunched: Boolean = false
        /**
         * Written only by markStartupDone.
         */
        private var isStartupDone = false
    }

}
