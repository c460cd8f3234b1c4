/*
 * Runs a third-party authorization flow for one activity: start registers a lifecycle callback,
 * then goes through login before a coroutine fetches auth info for the platform and current
 * location. Success opens the returned redirect URL, code 450 opens /user/thirdAuth with the scope
 * and display data, and other failures reach the listener. A HostSchemeActivity navigates with the
 * application context and shows no dialog, and each handled branch ends in cleanUp.
 */
package com.cytavel.userbundle.business.ThirdAuth.manager

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.blankj.utilcode.util.Utils
import com.cytavel.bundlelibrary.coroutine.CoroutineSupport
import com.cytavel.bundlelibrary.util.WebStarter
import com.cytavel.component.logger.Logger
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.await
import com.cytavel.router.HelloRouter
import com.cytavel.ui.app.dialog.HMUILoadingDialog
import com.cytavel.userbundle.business.ThirdAuth.listener.UserThirdAuthListener
import com.cytavel.userbundle.business.ThirdAuth.model.api.UserThirdAuthInfoRequest
import com.cytavel.userbundle.business.ThirdAuth.model.entity.UserThirdAuthInfo
import com.cytavel.userbundle.business.ThirdAuth.model.service.UserThirdAuthService
import com.cytavel.userbundle.business.login.actAfterLogin
import com.cytavel.userbundle.net.UserNetClient
import com.cytavel.userbundle.utils.UserUtils

import java.io.Serializable
import java.util.ArrayList

import kotlinx.coroutines.launch

class UserThirdAuthManager {

    private var activity: Activity
    private val coroutine: CoroutineSupport by lazy {
        CoroutineSupport()
    }
    /**
     * Registered with the application in start and given a destroyed listener for activity;
     * cleanUp and onActivityDestroyed both unregister it.
     */
    private val lifecycle by
        lazy {
                UserBundleActivityLifecycleImpl()
            }
    /**
     * Set by start and sent both in the request and in the /user/thirdAuth extras.
     */
    private var platform: Int = 0
    private var loadingDialog: HMUILoadingDialog? = null
    companion object {
        /**
         * Failure code that diverts the flow to the /user/thirdAuth screen instead of the
         * listener.
         */
        const val AUTH_REQUIRED_CODE = 450
    }

    constructor(mActivity: Activity) {
        activity = mActivity
    }

    constructor(mActivity: FragmentActivity) {
        activity = mActivity
    }


    /**
     * Sends platform with the current longitude and latitude as strings and awaits the result;
     * hideLoading runs right after the await, before any branch.
     */
    private fun getAuthInfo (listener: UserThirdAuthListener?){
        showLoading()
        coroutine.launch {
            val result = UserNetClient.instance.createPlatformService(UserThirdAuthService::class.java)
                .getUserThirdAuth(UserThirdAuthInfoRequest(platform, LocationManager.getInstance().currentLatLng.longitude.toString(), LocationManager.getInstance().currentLatLng.latitude.toString())).await()
            hideLoading()
            if(result.isSuccess()){
                Logger.e("UserThirdAuthManager getAuth success ActivityName = ${activity.javaClass.canonicalName}")
                // A HostSchemeActivity goes ahead even when destroyed, because it navigates with
                // the application context; other activities must still be alive.
                if (isHostSchemeActivity() || !UserUtils.isActivityDestroyed(activity)){
                    val url = result.data?.redirectUrl ?: ""
                    WebStarter.with(if (isHostSchemeActivity())  Utils.getApp() else activity).url(url).start()
                    cleanUp()
                }else{
                    Logger.e("UserThirdAuthManager getAuth success return")
                }
            }else{
                // Failures other than AUTH_REQUIRED_CODE go to the listener, which may be null, in
                // which case the message is dropped.
                if(result.code != AUTH_REQUIRED_CODE){
                    listener?.onError(result.msg)
                    cleanUp()
                }else{
                    Logger.i("UserThirdAuthManager getAuth error ActivityName = ${activity.javaClass.canonicalName}")
                        if (isHostSchemeActivity() || !UserUtils.isActivityDestroyed(activity)) {
                            // Null fields fall back to an empty list or empty strings, so every
                            // extra is always put.
                            val authScope = result.data?.authScope ?: arrayListOf()
                            val protocolLink = result.data?.protocolLink ?: ""
                            val thirdIcon = result.data?.logo ?: ""
                            val thirdName = result.data?.thirdDesc ?: ""
                            HelloRouter.createPathRequest(if (isHostSchemeActivity()) Utils.getApp() else activity, "/user/thirdAuth")
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra("authScope", authScope as Serializable)
                                .putExtra("protocolLink", protocolLink)
                                .putExtra("platform", platform)
                                .putExtra("thirdIcon", thirdIcon)
                                .putExtra("thirdName", thirdName)
                                .start()
                            cleanUp()
                        }else{
                            Logger.e("UserThirdAuthManager getAuth error return")
                        }
                }
            }
        }
    }

    /**
     * Passes getAuthInfo to actAfterLogin as a block instead of calling it directly; for a
     * destroyed non-host activity this only logs.
     */
    private fun startLoginActivity(listener: UserThirdAuthListener?){

        if(isHostSchemeActivity() || !UserUtils.isActivityDestroyed(activity)){
            actAfterLogin(activity) {
                getAuthInfo(listener)
            }
        }else{
            Logger.e("UserThirdAuthManager startLoginActivityreturn")
        }
    }

    private fun showLoading() {
        try {
            // Skipped for a HostSchemeActivity or a destroyed activity; the dialog is built once
            // and reused by later calls.
            if (isHostSchemeActivity() || UserUtils.isActivityDestroyed(activity)) return
            if (loadingDialog == null) {
                loadingDialog = HMUILoadingDialog.Builder(activity).build()
                loadingDialog?.setCanceledOnTouchOutside(false)
                loadingDialog?.setCancelable(true)
            }
            if (loadingDialog?.isShowing == false) {
                loadingDialog?.show()
            }
        } catch (e: Exception) {
            Logger.e("UserThirdAuthManager showLoading error :${e.message}")
        }
    }

    private fun hideLoading() {
        try {
            if (isHostSchemeActivity() || UserUtils.isActivityDestroyed(activity)) return
            if (loadingDialog != null && loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            Logger.e("UserThirdAuthManager hideLoading error :${e.message}")
        }
    }

    /**
     * Matches a substring of the fully qualified name, and a null canonicalName, as for anonymous
     * classes, gives false.
     */
    private fun isHostSchemeActivity(): Boolean{
        return activity.javaClass.canonicalName?.contains("HostSchemeActivity") == true
    }

    /**
     * Cancels child coroutines only for a HostSchemeActivity; the lifecycle callback is always
     * unregistered.
     */
    private fun cleanUp(){
        if (isHostSchemeActivity()){
            coroutine.cancelChildren()
        }
        Utils.getApp().unregisterActivityLifecycleCallbacks(lifecycle)
    }

    /**
     * For a non-host activity this cancels pending work, while a HostSchemeActivity lets the
     * request finish.
     */
    private fun onActivityDestroyed(activity: Activity){
        Logger.i( "UserThirdAuthManager onDestroyed ActivityName = ${this.activity.javaClass.canonicalName}")
        if (this.isHostSchemeActivity()) {} else {
            coroutine.cancelChildren()
        }
        Utils.getApp().unregisterActivityLifecycleCallbacks(lifecycle)
    }

    /**
     * Registers the destroyed listener and callback before setting platform and starting login, so
     * destruction is observed throughout the flow.
     */
    @JvmOverloads
    fun start (platform: Int, listener: UserThirdAuthListener? = null){
        lifecycle.addActivityDestroyedListener(activity) {
            onActivityDestroyed(it)
        }
        Utils.getApp().registerActivityLifecycleCallbacks(lifecycle)
        this.platform = platform
        startLoginActivity(listener)
    }
}
