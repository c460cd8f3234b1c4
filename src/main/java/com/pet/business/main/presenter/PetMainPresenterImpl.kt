/*
 * Decides which runtime permissions to request once the main page goes idle, and passes each grant
 * or denial to every IHomepagePermissionService found through the router. handleIdleAction starts
 * the flow. A user with a non-empty login token is asked for location and phone state together. A
 * user who is not logged in sees a location privacy dialog first, unless fine location is already
 * granted or agreement was saved, and is then asked for location only. The account observer
 * registered in init asks for phone state after login, and onDestroy removes that registration.
 */
package com.pet.business.main.presenter

import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.library.lego.api.model.ModuleEntity
import com.cytavel.platform.service.account.IAccountService
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.DeviceUtil
import com.cytavel.router.HelloRouter
import com.cytavel.routerprotocol.service.homepage.IHomepagePermissionService
import com.pet.business.permission.AppNecessaryPermissionDelegateV2
import com.pet.business.utils.isLocationAgree
import com.pet.business.utils.saveLocationAgree
import com.yanzhenjie.permission.AndPermission

class PetMainPresenterImpl(
    var context: Context
) : PetMainPagePresenter, IAccountService.Observer {

    /**
     * fragment是否是第一次创建
     */
    private var isFirstCreate = true

    /**
     * 是否刷新标志
     */
    private var refreshBaseLogin = false

    /**
     * 登录动作是否成功
     */
    private var loginActionSuccess = false

    /**
     * The first access happens in init, so the router lookup runs at construction. If the lookup
     * returns null, nothing is registered or unregistered.
     */
    private val service: IAccountService? by lazy {
        HelloRouter.getService(IAccountService::class.java)
    }

    /**
     * One delegate is shared by every request path and by the privacy dialog's throttle check.
     */
    private val permissionDelegate: AppNecessaryPermissionDelegateV2 by lazy {
        AppNecessaryPermissionDelegateV2(context)
    }

    /**
     * Calls each service in list order. A null list from the router makes this a no-op.
     */
    private fun afterUserAllowLocationPermission(
        services: List<IHomepagePermissionService>?,
        fromLoginSuccess: Boolean
    ) {
        services?.forEach {
            it.onLocationPermissionAllowed(context)
        }
    }

    /**
     * 在权限同意后，做的操作
     */
    private fun afterUserAllowPhonePermission(
        services: List<IHomepagePermissionService>?,
        fromLoginSuccess: Boolean
    ) {
        services?.forEach {
            it.onPhoneStatePermissionAllowed(context)
        }
    }

    /**
     * Example: a user who is not logged in but already has fine location skips the dialog and goes
     * straight to the location-only request. The dialog appears only when the permission is
     * missing and no agreement flag is stored.
     */
    private fun applyPermissionV2Lazy() {
        if (isLogin()) {
            applyPermissionV2StartupWithLogin()
        } else {
            if (!AndPermission.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION") && !isLocationAgree(context)) {
                showLocationPrivacyView()
            } else {
                applyPermissionV2StartupWithOutLogin()
            }
        }
    }

    /**
     * 登录后授权电话权限。
     */
    private fun applyPermissionV2Login(permission: Array<String>) {
        // The service list is read once, before the request, so the callback notifies that same
        // list.
        val services = HelloRouter.getServices(IHomepagePermissionService::class.java)
        permissionDelegate.request(permission, object : AppNecessaryPermissionDelegateV2.PermissionCallback {
            override fun onUserAgreed(permission: MutableList<String>?, isRootPermission: Boolean) {
                // Only a phone-state grant is forwarded. A denial here is ignored on purpose.
                if (permission?.contains("android.permission.READ_PHONE_STATE") == true) {
                    afterUserAllowPhonePermission(services, isRootPermission)
                }
            }

            override fun onUserDenied(permission: MutableList<String>?) {
                // 什么都不要做
            }
        })
    }

    private fun applyPermissionV2StartupWithLogin() {
        val services = HelloRouter.getServices(IHomepagePermissionService::class.java)
        // All three permissions go in one request. The callbacks check only fine location and
        // phone state, so a coarse-location result on its own notifies nobody.
        permissionDelegate.request(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"),
                object : AppNecessaryPermissionDelegateV2.PermissionCallback {
                    override fun onUserAgreed(permission: MutableList<String>?, isRootPermission: Boolean) {
                        if (permission?.contains("android.permission.READ_PHONE_STATE") == true) {
                            afterUserAllowPhonePermission(services, isRootPermission)
                        }
                        if (permission?.contains("android.permission.ACCESS_FINE_LOCATION") == true) {
                            afterUserAllowLocationPermission(services, isRootPermission)
                        }
                    }

                    // The denied list can hold both permissions, and each one then triggers its
                    // own round of notifications.
                    override fun onUserDenied(permission: MutableList<String>?) {
                        if (permission?.contains("android.permission.READ_PHONE_STATE") == true) {
                            services?.forEach {
                                it.onPhoneStatePermissionDenied(context)

                            }
                        }
                        if (permission?.contains("android.permission.ACCESS_FINE_LOCATION") == true) {
                            services?.forEach {
                                it.onLocationPermissionDenied(context)
                            }
                        }
                    }


                })
    }

    private fun applyPermissionV2StartupWithOutLogin() {
        val services = HelloRouter.getServices(IHomepagePermissionService::class.java)
        // Phone state is not part of this request. The agree branch therefore reads its current
        // system state directly and does not rely on the callback list.
        permissionDelegate.request(arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"),
                object : AppNecessaryPermissionDelegateV2.PermissionCallback {
                    override fun onUserAgreed(permission: MutableList<String>?, isRootPermission: Boolean) {
                        if (!AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
                            services?.forEach {
                                it.onPhoneStatePermissionDenied(context)

                            }
                        } else {
                            afterUserAllowPhonePermission(services, isRootPermission)
                        }
                        if (permission?.contains("android.permission.ACCESS_FINE_LOCATION") == true) {
                            afterUserAllowLocationPermission(services, isRootPermission)
                        }
                    }

                    override fun onUserDenied(permission: MutableList<String>?) {
                        applyPermissionV2StartupWithOutLoginDeniedAction(permission)
                    }
                })
    }

    /**
     * Used by both the denial callback and the dialog's decline button. Phone state is reported
     * from its actual grant state, with false passed as the root flag.
     */
    private fun applyPermissionV2StartupWithOutLoginDeniedAction(permission: MutableList<String>?) {

        val services = HelloRouter.getServices(IHomepagePermissionService::class.java)
        if (!AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            services?.forEach {
                it.onPhoneStatePermissionDenied(context)

            }
        } else {
            afterUserAllowPhonePermission(services, false)
        }
        if (permission?.contains("android.permission.ACCESS_FINE_LOCATION") == true) {
            services?.forEach {
                it.onLocationPermissionDenied(context)
            }
        }
    }


    /**
     * 显示定位隐私数据收集弹窗
     */
    private fun showLocationPrivacyView() {
        // A stored 0 means the guide has never been shown. This method reads the timestamp but
        // never writes it.
        val last = SPHandle.getInstance(this.context, "platform_permission").getLong("platform_permission_guide_dialog", 0L)
        if (0L != last) {
            // Times are in milliseconds. Example: with a last show 1000 ms ago and a duration of
            // 5000 ms, 5000 > 1000, so the dialog stays hidden.
            if (permissionDelegate.getPermissionDuration() > System.currentTimeMillis() - last) {
                return
            }
        }
        val locationPrivacyDialogView = LayoutInflater.from(this.context).inflate(R.layout.main_location_privacy_dialog, null)
        // Uses the full system screen width. Example: 1080 px at a density of 3 gives 1080 - 192 =
        // 888 px for the dialog.
        val dialogWidth = Resources.getSystem().displayMetrics.widthPixels.toLong()
        val dialogBuilder = EasyBikeDialog.Builder(this.context)
                .setCloseButtonVisible(false)
                .setCustomView(locationPrivacyDialogView)

        val locationDialog = dialogBuilder.create()
        locationDialog?.setWidth((dialogWidth - DeviceUtil.dip2px(this.context, 64F)).toInt())

        // The dialog cannot be cancelled, so the user has to press one of the two buttons to leave
        // it.
        locationDialog?.setCancelable(false)
        locationDialog?.show()
        val agreementTv = locationPrivacyDialogView.findViewById<View>(R.id.agreement_tv)

        val signOutTv = locationPrivacyDialogView.findViewById<View>(R.id.sign_out_tv)


        // Saving the agreement first means later runs of applyPermissionV2Lazy skip the dialog.
        agreementTv.setOnClickListener {
            saveLocationAgree(context, true)
            safeDismiss(locationDialog)
            applyPermissionV2StartupWithOutLogin()
        }
        // Declining sends the location-denied notifications and then hands both location
        // permissions to remindNecessary.
        signOutTv.setOnClickListener {
            safeDismiss(locationDialog)
            applyPermissionV2StartupWithOutLoginDeniedAction(arrayListOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))
            permissionDelegate.remindNecessary(arrayListOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"))

        }


    }

    /**
     * Any exception from dismiss, for example when the window is already gone, is printed and not
     * rethrown.
     */
    private fun safeDismiss(dialog: Dialog?) {
        if (dialog == null) return
        try {
            dialog.dismiss()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun afterNetDataFinished(moduleList: List<ModuleEntity>) {
    }

    /**
     * This is the only entry point into the startup permission flow.
     */
    override fun handleIdleAction() {
        isFirstCreate = false
        applyPermissionV2Lazy()
    }

    override fun onFragmentShow() {
    }

    override fun onFragmentHide() {
    }

    /**
     * A null or empty stored token counts as logged out.
     */
    fun isLogin(): Boolean {
        val accessor = DBAccessor.getInstance().userAccessor
        return !TextUtils.isEmpty(accessor.token)
    }

    /**
     * Only phone state is requested after login, and only when it is not already granted.
     */
    override fun onLoginSuccess() {
        loginActionSuccess = true
        refreshBaseLogin = true
        if (!AndPermission.hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            applyPermissionV2Login(arrayOf("android.permission.READ_PHONE_STATE"))
        }
    }

    override fun onLoginCancel() {
    }

    override fun onLoginFailure() {
    }

    /**
     * Only refreshBaseLogin is cleared here. loginActionSuccess stays true after a logout.
     */
    override fun onLogout() {
        refreshBaseLogin = false
    }

    /**
     * Pairs with the registration in init. Without this call the account service keeps a reference
     * to this presenter and its context.
     */
    fun onDestroy() {
        service?.unregisterObserver(this)
    }

    /**
     * Reading service here resolves the lazy router lookup, so the observer is in place from
     * construction onward.
     */
    init {
        service?.registerObserver(this)
    }
}
