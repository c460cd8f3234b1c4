/*
 * Serves as the entry point of the update library. init stores the application context and config
 * in InitDataHolder, prepares error texts, the download database and download folder, and
 * registers activity lifecycle callbacks. The chainable setters write into three shared holders on
 * InitDataHolder: appConfig, defaultUpdateUIConfig and customUIConfig. Each setter returns the
 * same object so calls can be chained. update and updateWithChecker read the stored context and
 * hand the run to a new UpdateManager, so init must be called first.
 */
package com.cytavel.versionupdate

import android.app.Application
import android.content.Context

import com.cytavel.networking.http.core.HiResponse
import com.cytavel.versionupdate.entity.DownloadStrategy
import com.cytavel.versionupdate.entity.ReportUserBehaviorReq
import com.cytavel.versionupdate.entity.UpdateError
import com.cytavel.versionupdate.init.InitDataHolder
import com.cytavel.versionupdate.init.config.AppUpdateConfig
import com.cytavel.versionupdate.init.config.DefaultTextConfig
import com.cytavel.versionupdate.listener.IAppUpdateShowStatusListener
import com.cytavel.versionupdate.listener.IUILifecycleListener
import com.cytavel.versionupdate.listener.OnCheckUpdateListener
import com.cytavel.versionupdate.listener.OnClickListener
import com.cytavel.versionupdate.listener.OnDownloadUpdateListener
import com.cytavel.versionupdate.listener.OnUpdateFailureListener
import com.cytavel.versionupdate.module.checker.IUpdateChecker
import com.cytavel.versionupdate.module.downloader.db.DBRegisterHelper
import com.cytavel.versionupdate.module.downloader.db.DataBase
import com.cytavel.versionupdate.module.downloader.plug.DownloadConfig
import com.cytavel.versionupdate.module.downloader.plug.DownloadManager
import com.cytavel.versionupdate.module.httpservice.AppUpdateNetService
import com.cytavel.versionupdate.module.manager.UpdateManager
import com.cytavel.versionupdate.module.prompter.BaseUpdatePrompter
import com.cytavel.versionupdate.module.prompter.IUpdatePrompter
import com.cytavel.versionupdate.record.GraynessRecord
import com.cytavel.versionupdate.view.activity.state.AppLifecycleCallbacks
import com.cytavel.versionupdate.view.base.BaseDialogFragment
import com.cytavel.versionupdate.view.base.BaseDownloadProgressFragment

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述：版本更新库入口
 */
object HelloAppUpdate {
    /**初始化
     *
     * @param context
     * @param config
     */
    fun init(context: Context, config: AppUpdateConfig) {
        // Only the application context is kept, so this long-lived holder does not hold on to a
        // short-lived context such as an Activity passed in. update and reportGreyDialogStatus
        // later read this field.
        InitDataHolder.context = context.applicationContext
        InitDataHolder.appConfig = config

        //初始化异常类
        UpdateError.init(context)
        //注册
        DBRegisterHelper.register(context)
        // Downloads are stored under config.apkCacheDir and tracked through a new DataBase
        // instance. This is set up after DBRegisterHelper.register has been called with the same
        // context.
        DownloadManager.setConfig(
            DownloadConfig.Builder().setDownloadFolder(config.apkCacheDir).setDownloadDb(DataBase())
                .builder()
        )


        //注册APP生命周期回调(Activity)
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            AppLifecycleCallbacks()
        )
    }

    /**补充参数(做请求用)
     *
     * @param key
     * @param value
     */
    fun param(key: String, value: Any): HelloAppUpdate {
        // The map is created lazily on first use, so repeated param calls add to one map. A key
        // passed twice keeps only its latest value.
        if (InitDataHolder.appConfig.params == null) InitDataHolder.appConfig.params =
            mutableMapOf()
        InitDataHolder.appConfig.params!!.put(key, value)
        return this
    }

    /**参数Map(做请求用)
     *
     * @param params
     */
    fun params(params: MutableMap<String, Any>): HelloAppUpdate {
        // The whole map is replaced by reference. Entries added earlier with param are dropped
        // unless they are in the new map, and later param calls write into the caller's map
        // object.
        InitDataHolder.appConfig.params = params
        return this
    }

    /**下载策略
     *
     * @param strategy
     */
    fun downLoadStrategy(strategy: DownloadStrategy): HelloAppUpdate {
        // This only overwrites the shared config field and returns this object, so it can be
        // chained with the other setters.
        InitDataHolder.appConfig.downloadStrategy = strategy
        return this
    }

    /**是否只能在wifi下下载
     *
     * @param isWifiOnly
     */
    fun isWifiOnly(isWifiOnly: Boolean): HelloAppUpdate {
        InitDataHolder.appConfig.isWifiOnly = isWifiOnly
        return this
    }

    /**是否后台下载
     *
     * @param isBackgroundDownload
     */
    fun isBackgroundDownload(isBackgroundDownload: Boolean): HelloAppUpdate {
        InitDataHolder.appConfig.isBackgroundDownload = isBackgroundDownload
        return this
    }

    //设置showStatusListener
    fun setDefaultUIShowStatusListener(listener: IAppUpdateShowStatusListener): HelloAppUpdate {
        // The default-UI setters write into defaultUpdateUIConfig. That holder is separate from
        // appConfig and from customUIConfig, which the setCustom methods fill.
        InitDataHolder.defaultUpdateUIConfig.showStatusListener = listener
        return this
    }

    //设置update Dialog的closeBtnListener
    fun setDefaultUICloseBtnListener(listener: OnClickListener): HelloAppUpdate {
        InitDataHolder.defaultUpdateUIConfig.closeBtnListener = listener
        return this
    }

    //设置update dialog的生命周期监听
    fun setDefaultUpdateUILifecycleListener(listener: IUILifecycleListener): HelloAppUpdate {
        InitDataHolder.defaultUpdateUIConfig.updateDialogLifecycleListener = listener
        return this
    }

    //设置updateBtnListener
    fun setDefaultUIUpdateBtnListener(listener: OnClickListener): HelloAppUpdate {
        InitDataHolder.defaultUpdateUIConfig.updateBtnListener = listener
        return this
    }

    //设置downloadProgressFragment的生命周期监听
    fun setDefaultDownloadUILifecycleListener(listener: IUILifecycleListener): HelloAppUpdate {
        InitDataHolder.defaultUpdateUIConfig.downloadProgressLifecycleListener = listener
        return this
    }

    //设置OnCheckUpdateListener
    fun setOnCheckUpdateListener(listener: OnCheckUpdateListener): HelloAppUpdate {
        // The listener setters write into appConfig. Each call replaces the listener of that kind
        // set before, so only one of each kind is held.
        InitDataHolder.appConfig.onCheckUpdateListener = listener
        return this
    }

    //设置OnDownloadUpdateListener
    fun setOnDownloadUpdateListener(listener: OnDownloadUpdateListener): HelloAppUpdate {
        InitDataHolder.appConfig.onDownloadUpdateListener = listener
        return this
    }

    //设置OnUpdateFailureListener
    fun setOnUpdateFailureListener(listener: OnUpdateFailureListener): HelloAppUpdate {
        InitDataHolder.appConfig.onUpdateFailureListener = listener
        return this
    }

    //设置通知小图标
    fun setNotification(appIconRsId: Int): HelloAppUpdate {
        // Expects an Android resource id for the small notification icon. It is stored with the
        // default UI settings.
        InitDataHolder.defaultUpdateUIConfig.appSmallIconId = appIconRsId
        return this
    }

    //设置updateDialogFragment
    fun setCustomUpdateDialogFragment(updateDialogFragment: BaseDialogFragment): HelloAppUpdate {
        // The fragment instance passed in is itself kept in customUIConfig, alongside the custom
        // progress fragment and prompter.
        InitDataHolder.customUIConfig.updateDialogFragment = updateDialogFragment
        return this
    }

    //设置downloadProgressFragment
    fun setCustomDownloadProgressFragment(downloadProgressFragment: BaseDownloadProgressFragment): HelloAppUpdate {
        InitDataHolder.customUIConfig.downloadProgressFragment = downloadProgressFragment
        return this
    }

    //设置updatePrompter
    fun setCustomUpdatePrompter(updatePrompter: BaseUpdatePrompter): HelloAppUpdate {
        InitDataHolder.customUIConfig.updatePrompter = updatePrompter
        return this
    }

    /**
     * Returns only a prompter set through setCustomUpdatePrompter. It returns null when none has
     * been set.
     */
    fun getUpdatePrompter(): IUpdatePrompter? {
        return InitDataHolder.customUIConfig.updatePrompter
    }

    //更新
    fun update() {
        // Passes null, so UpdateManager is given no custom checker.
        updateWithChecker(null)
    }

    fun updateWithChecker(updateChecker: IUpdateChecker?) {
        // Throws IllegalArgumentException when init has not yet stored a context.
        val context = InitDataHolder.context ?: throw IllegalArgumentException("please init() first")
        // A new UpdateManager is built on each call. The checker is set before update starts the
        // run.
        UpdateManager(context)
            .setUpdateChecker(updateChecker)
            .update()
    }

    //上报用户灰度弹窗行为
    fun reportGreyDialogStatus(accept: Boolean) {
        // The whole report is skipped when GraynessRecord finds no test id for the stored context.
        GraynessRecord.fetchTestId(InitDataHolder.context)?.let {
            // 灰度相关id不为空再执行后续操作
            val body = ReportUserBehaviorReq(
                testId = it,
                mark = (if (accept) 1 else 0)
            )
            // mark is 1 for accept and 0 otherwise; for example, accept=true sends mark 1 together
            // with the fetched test id. If appConfig.retrofit is null, the safe calls end the
            // chain and no request is made. The call is enqueued asynchronously, so this method
            // returns before any response arrives.
            InitDataHolder.appConfig.retrofit?.create(AppUpdateNetService::class.java)
                ?.reportUserBehavior(body)?.enqueue(object : Callback<HiResponse<Any>> {
                    override fun onResponse(
                        call: Call<HiResponse<Any>>,
                        response: Response<HiResponse<Any>>
                    ) {
                    }

                    override fun onFailure(call: Call<HiResponse<Any>>, t: Throwable) {
                    }

                })
        }
    }

    /**
     * Gets gateway url.
     * 封装mobileconfig的网关
     *
     * @param proTag the pro tag
     * @param envTag the env tag
     * @return the gateway url
     */
    fun getGatewayUrl(proTag: String, envTag: String): String {
        // When proTag equals envTag, the base gateway is returned. Otherwise envTag and a hyphen
        // are put in front of the host, so proTag "pro" with envTag "test" gives a host starting
        // with "test-". The comparison is exact, case-sensitive string equality.
        return (if (proTag == envTag) {
            "https://mobileconfig-gateway.example/api"
        } else {
            "https://${envTag}-mobileconfig-gateway.example/api"
        }
                )
    }

    /**
     * Can Show Activities 指定可以弹升级窗口Activity的集和
     * 【重要】:如果你的app存在【多个入口activity】,请务必使用此方法,【指明】哪些Activity可以弹升级窗口
     */
    fun setCanShowUpdateAct(
        activityName: String,
        maxCheckCanUpdateActRetryCount: Int,
        retryCheckCanUpdateActInterval: Int
    ): HelloAppUpdate {
        (InitDataHolder.appConfig.canShowUpdateActs).set(activityName, activityName)
        // The activity name is added as both key and value to the existing map, so names build up
        // across calls. The retry count and interval are single shared values, so the numbers from
        // the last call apply to every listed activity.
        InitDataHolder.appConfig.maxCheckCanUpdateActRetryCount = maxCheckCanUpdateActRetryCount
        InitDataHolder.appConfig.retryCheckCanUpdateActInterval = retryCheckCanUpdateActInterval
        return this
    }

    /**
     * Can Show Activities 指定可以弹升级窗口Activity的集和
     * 【重要】:如果你的app存在【多个入口activity】,请务必使用此方法,【指明】哪些Activity可以弹升级窗口
     * @param [canShowUpgradeActs] HashMap<String,String>。可使用HashMapOf()方法直接构造
     * @return HelloAppUpdate
     */

    fun setCanShowUpdateActs(
        canShowUpgradeActs: MutableMap<String, String>,
        maxCheckCanUpdateActRetryCount: Int,
        retryCheckCanUpdateActInterval: Int
    ): HelloAppUpdate {
        // The stored map is replaced with the caller's map object, discarding names added earlier
        // by setCanShowUpdateAct. Later setCanShowUpdateAct calls then write into this same map.
        InitDataHolder.appConfig.canShowUpdateActs = canShowUpgradeActs
        InitDataHolder.appConfig.maxCheckCanUpdateActRetryCount = maxCheckCanUpdateActRetryCount
        InitDataHolder.appConfig.retryCheckCanUpdateActInterval = retryCheckCanUpdateActInterval
        return this
    }



    //设置默认文案
    fun setDefaultTextConfig(textConfig: DefaultTextConfig): HelloAppUpdate {
        // let is inline, so the return inside it returns from setDefaultTextConfig itself. It
        // gives back this object after the text config has been stored.
        InitDataHolder.appConfig.let {
            it.textConfig = textConfig
            return this
        }
    }

}
