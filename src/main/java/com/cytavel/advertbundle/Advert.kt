/*
 * Sets up the ad SDK once for the whole app and offers static helpers that other code calls
 * afterwards. init must run first: it stores the Application and the AdvertInterface that
 * isEnabled, notifyAppExit and getLastTabType later rely on, and it hooks app quit to unregister.
 * It then builds an HBAdsConfig whose location, click, reporting and login hooks call back into
 * this object or into shared managers. Ad clicks and web jumps go through jumpWeb, which by
 * default routes through actAfterLogin, so a page opens only once the account service reports a
 * logged-in user.
 */
package com.cytavel.advertbundle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import com.hello.pet.R
import com.cytavel.ads.HBMobileAds
import com.cytavel.ads.config.HBAdClickListener
import com.cytavel.ads.config.HBAdLocationImpl
import com.cytavel.ads.config.HBAdUbtReportImpl
import com.cytavel.ads.config.HBAdsConfig
import com.cytavel.ads.config.IOnAdsHandler
import com.cytavel.ads.config.IOnLoginCallback
import com.cytavel.ads.ext.logd
import com.cytavel.advertbundle.utils.AdUbtUtils
import com.cytavel.advertbundle.utils.AdUtil
import com.cytavel.advertbundle.utils.AppQuitCallbackHelper
import com.cytavel.advertbundle.utils.AppQuitListener
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.gateway.FetchManager
import com.cytavel.gateway.enviroment.BizTypeEnum
import com.cytavel.mapbundle.LocationManager
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.rewardad.RewardAd
import com.cytavel.rewardad.configs.RewardOptions
import com.cytavel.router.HelloRouter

object Advert {

    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException, and
     * getLastTabType reads it.
     */
    lateinit var application: Application
        private set

    /**
     * Null until init runs, so notifyAppExit does nothing before that.
     */
    private var advertInterface: AdvertInterface? = null

    @JvmStatic
    fun init(application: Application, envTag: String, advertInterface: AdvertInterface) {

        // Start time for the elapsed-milliseconds log at the end of init.
        val initStartTime = System.currentTimeMillis()

        this.application = application
        this.advertInterface = advertInterface
        if (advertInterface == null) {
            throw IllegalStateException("You Should Init with A Valid AdvertInterface !")
        }

        //初始化App退出监听
        AppQuitCallbackHelper(application, advertInterface.getActivityClass(), object : AppQuitListener {
            // When the quit helper reports that the app is quitting, the ad SDK is torn down
            // through unregister.
            override fun onAppQuit() {
                unregister(application)
            }
        })

        //初始化WorkManager
        WorkManager.initialize(application, Configuration.Builder().build())

        //初始化配置
        val config = HBAdsConfig(FetchManager.getInstance().getRetrofitForBizType(BizTypeEnum.PLATFORM.bizType))
        // Only the exact tag "pro" marks the config as release; any other tag, including a
        // different letter case, leaves it false.
        config.isRelease = "pro" == envTag
        config.setLocationImpl(
            object : HBAdLocationImpl {
                // Each read queries LocationManager afresh, so the SDK sees the current position
                // rather than one captured during init.
                override val lat: Double
                    get() = LocationManager.getInstance().currentLatLng.latitude

                override val lng: Double
                    get() = LocationManager.getInstance().currentLatLng.longitude

                override val cityCode: String?
                    get() = LocationManager.getInstance().cityCode

                override val adCode: String?
                    get() = LocationManager.getInstance().adCode

            })
        config.setOnClickListener(object : HBAdClickListener {
            override fun onClick(context: Context, url: String) {
                val webStarter = WebStarter.with(context).url(url)
                // An Application context has no activity task, so NEW_TASK is needed to start the
                // web page from it.
                if (context is Application) {
                    webStarter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Routed through openWeb, so a clicked ad opens its page only after login
                // succeeds.
                openWeb(context, webStarter)
            }
        })
        // Passes the SDK's click, exception and exposure events unchanged to AdUbtUtils.
        config.setAdUbtReportImpl(object : HBAdUbtReportImpl {
            override fun addAdViewClickEvent(pageId: String, buttonName: String, businessInfo: java.util.HashMap<String, String>?) {
                AdUbtUtils.clickMarket(pageId, buttonName, businessInfo)
            }

            override fun addAdViewExceptionEvent(businessInfo: java.util.HashMap<String, String>?) {
                AdUbtUtils.reportException(businessInfo)
            }

            override fun addAdViewModelExposeEvent(pageId: String, modelId: String, businessInfo: java.util.HashMap<String, String>?) {
                AdUbtUtils.exposeMarket(pageId, modelId, businessInfo)
            }

        })
        config.bindLoginHandler(object : IOnAdsHandler {
            override fun hasLogin(): Boolean {
                // Counts as logged in only when the account service exists and reports a login; a
                // missing service gives false.
                return HelloRouter.getService(IAccountService::class.java)?.isLogin() == true
            }

            override fun gotoLogin(callback: IOnLoginCallback) {
                // Bridges the SDK's login callback to actAfterLogin; cancel, failure and logout
                // all end in onLoginFailed.
                actAfterLogin(application, { callback.onLoginSuccess() }, { callback.onLoginFailed() })
            }

        })
        // The app name from resources is passed to the SDK together with the finished config.
        HBMobileAds.initialize(application, application.getString(R.string.app_name), config)
        val options = RewardOptions.Builder()
            .build()
        // Reward ads are set up right after the main SDK, using options from an empty builder.
        RewardAd.init(application, options)

        logd("HBMobileAds初始化耗时:${System.currentTimeMillis() - initStartTime}ms")
    }

    @JvmStatic
    fun notifyAppExit(context: Context) {
        // Delegates to the host's interface; a no-op before init.
        advertInterface?.onAppExit(context)
    }

    @JvmStatic
    fun unregister(application: Application) {
        logd("Advert unRegister")
        // Called by the app-quit listener registered in init.
        HBMobileAds.ondestroy()
    }

    /**
     * Runs onSuccess at once if the user is logged in; otherwise registers a one-shot observer and
     * starts login. If the account service is absent, neither callback runs.
     */
    @JvmStatic
    fun actAfterLogin(context: Context, onSuccess: () -> Unit, onLoginFailed: () -> Unit = {}) {
        val accountService = HelloRouter.getService(IAccountService::class.java)
        accountService?.let { service ->
            if (service.isLogin()) {
                onSuccess()
            } else {
                // The observer removes itself on the first of success, cancel, failure or logout,
                // so each call fires at most one callback.
                service.registerObserver(object : IAccountService.Observer {
                    override fun onLoginSuccess() {
                        service.unregisterObserver(this)
                        onSuccess()
                    }

                    override fun onLoginCancel() {
                        service.unregisterObserver(this)
                        onLoginFailed()
                    }

                    override fun onLoginFailure() {
                        service.unregisterObserver(this)
                        onLoginFailed()
                    }

                    override fun onLogout() {
                        service.unregisterObserver(this)
                        onLoginFailed()
                    }
                })
                // The observer is registered before login starts, so a result reported right away
                // is not missed.
                service.startLogin(context)
            }
        }
    }

    @JvmStatic
    fun openWeb(context: Context, webStarter: WebStarter) {
        // Always requires login before the page starts.
        jumpWeb(context, true, webStarter)
    }

    @JvmStatic
    fun jumpWeb(context: Context, requireLogin: Boolean = true, webStarter: WebStarter) {
        // When requireLogin is true, the page starts only on login success; a failed or cancelled
        // login opens nothing, because the default empty failure callback is used.
        if (requireLogin) {
            actAfterLogin(context, { webStarter.start() })
        } else {
            webStarter.start()
        }
    }

    @JvmStatic
    fun clearAdData(application: Application) {
        AdUtil.clearAdvert(application)
    }

    @JvmStatic
    fun isEnabled(): Boolean {
        // Throws NullPointerException if called before init, because of the !! on the interface.
        return advertInterface!!.isEnabled()
    }

    @JvmStatic
    fun getLastTabType(): Int {
        // Reads last_tab_type from the sp_tab_config store and returns 1 when nothing is stored;
        // needs application to have been set by init.
        return SPHandle.getInstance(application, "sp_tab_config")
            .getInt("last_tab_type", 1)
    }

    /**
     * Supplied by the host app to init: isEnabled backs Advert.isEnabled, onAppExit backs
     * notifyAppExit, and getActivityClass is handed to the app-quit helper.
     */
    interface AdvertInterface {
        fun isEnabled(): Boolean

        fun onAppExit(context: Context)

        fun getActivityClass(): Class<out Activity>
    }
}
