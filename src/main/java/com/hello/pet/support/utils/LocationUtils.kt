/*
 * Gates location features on the fine-location permission and the system location service, showing
 * alerts that lead either to the permission request or to system settings. The entry point is
 * requestLocationPermission, which checks that the activity is alive and then calls
 * handlePermission. handlePermission picks an alert based on whether the location service is on.
 * The permission alert hands off to requestLocationPermissions, and a denial there opens a privacy
 * dialog that links to settings. A date saved when the permission alert is shown suppresses both
 * alerts for about three days. requestLocationPermissionWithGps is a separate path that only
 * reports the grant result through its callback.
 */
package com.hello.pet.support.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.alibaba.fastjson.JSON
import com.amap.api.maps.model.LatLng
import com.hello.pet.R
import com.hello.pet.support.alert.IPetAlertCallback
import com.hello.pet.support.alert.wukong.PetSearchGpsLocationAlert
import com.hello.pet.support.alert.wukong.PetSearchLocationAlert
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog
import com.cytavel.publicbundle.logger.Logger
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.DateTimeUtils
import com.cytavel.publicbundle.utils.DeviceUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.RequestExecutor
import java.util.Date

class LocationUtils {

    companion object {
        /**
         * Window used by isGpsSettingAllowShow: 3*24*60*60*1000 = 259,200,000 ms, which fits in an
         * Int.
         */
        private const val THREE_DAYS_MILLIS = 3 * 24 * 60 * 60 * 1000
        private const val DAY_MILLIS = 24 * 60 * 60 * 1000

        /**
         * 页面有效时，根据定位权限和定位服务状态弹出对应的提示弹窗
         */
        fun requestLocationPermission(activity: Activity?, function: ((Boolean) -> Unit)?) {
            // Nothing happens, and the callback is not called, when the activity is null,
            // finishing or destroyed.
            activity?.takeIf { !it.isFinishing }?.takeIf { !it.isDestroyed }?.let {
                handlePermission(it, function)
            }
        }

        /**
         * 申请定位权限，授权结果通过 function 回调
         */
        fun requestLocationPermissionWithGps(context: Context, function: ((Boolean) -> Unit)?) {
            // Denial and the rationale both report false, so callers see a single boolean. Unlike
            // requestLocationPermissions, there is no privacy dialog, and the rationale does not
            // resume the request.
            AndPermission.with(context)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted { onPermissionGrantedCallback(function, it) }
                .onDenied { onPermissionDeniedCallback(function, it) }
                .rationale { context, permissions, requestExecutor -> onPermissionDeniedWithCallback(function, context, permissions, requestExecutor) }
                .start()
        }

        private fun onPermissionGrantedCallback(
            function: ((Boolean) -> Unit)?,
            it: MutableList<String>
        ) {
            Logger.debugTagged("位置权限", "授权成功位置读写")
            function?.invoke(true)
        }

        private fun onPermissionDeniedCallback(
            function: ((Boolean) -> Unit)?,
            it: MutableList<String>
        ) {
            Logger.debugTagged("位置权限", "拒绝授权信息：${JSON.toJSON(it)}")
            function?.invoke(false)
        }

        private fun onPermissionDeniedWithCallback(
            function: ((Boolean) -> Unit)?,
            context: Context,
            requestExecutor: MutableList<String>,
            action: RequestExecutor
        ) {
            // The RequestExecutor is not used here; the caller just gets false.
            function?.invoke(false)
            Logger.debugTagged("位置权限", "拒绝后重试(没有选中永久拒绝，选中的话不会进这个回调)")
        }

        fun hasFineLocationPermission(context: Context): Boolean {
            // Coarse location alone does not count; only the fine permission is checked.
            return AndPermission.hasPermissions(context.applicationContext, "android.permission.ACCESS_FINE_LOCATION")
        }

        private fun handlePermission(activity: Activity, function: ((Boolean) -> Unit)?) {
            // Alerts appear only when location is not ready and the three-day gate allows them.
            // Otherwise the else branch reports false, even when location is already fully ready.
            if (!isLocationReady(activity) && isGpsSettingAllowShow(activity)) {
                // Service off: the GPS alert sends the user to system location settings. The
                // callback is not invoked on this path, and no date is saved.
                if (!isLocationServiceEnabled(activity)) {
                    PetSearchGpsLocationAlert(activity).apply {
                        onAlertClickCallback(object : IPetAlertCallback {
                            override fun doAction(actionKey: String, data: Map<String, Any>?): Boolean {
                                return when (actionKey) {
                                    "search_cancel_alert" -> {
                                        dismiss()
                                        true
                                    }
                                    "search_open_location" -> {
                                        // 系统设置页
                                        openLocationSettings(activity)
                                        dismiss()
                                        true
                                    }
                                    else -> true
                                }
                            }
                        })
                        show()
                    }
                } else {
                    // Service on but permission missing: confirming dismisses the alert and starts
                    // the runtime request, whose grant result reaches function.
                    PetSearchLocationAlert(activity).apply {
                        onAlertClickCallback(object : IPetAlertCallback {
                            override fun doAction(actionKey: String, data: Map<String, Any>?): Boolean {
                                return when (actionKey) {
                                    "search_cancel_alert" -> {
                                        dismiss()
                                        true
                                    }
                                    "search_open_location" -> {
                                        // 申请定位权限
                                        dismiss()
                                        requestLocationPermissions(activity, function)
                                        true
                                    }
                                    else -> true
                                }
                            }
                        })
                        show()
                    }
                    // Saved right after show, so the gate closes whether or not the user accepts.
                    saveSearchPermissionDate(activity)
                    Logger.debugTagged("位置权限", "存储的日期--${DateTimeUtils.formatDate(Date(), "yyyy-MM-dd")}")
                }
            } else {
                function?.invoke(false)
            }
        }

        fun requestLocationPermissions(
            context: Context,
            function: ((Boolean) -> Unit)?
        ) {
            // Only a grant reaches function. A denial shows the privacy dialog instead, and a
            // rationale re-executes the request.
            AndPermission.with(context)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .onGranted { onPermissionGranted(function, it) }
                .onDenied { onPermissionDenied(context, it) }
                .rationale { context, permissions, action -> onPermissionDeniedRetry(context, permissions, action) }
                .start()
        }

        private fun onPermissionGranted(
            function: ((Boolean) -> Unit)?,
            it: MutableList<String>
        ) {
            Logger.debugTagged("位置权限", "授权成功位置读写")
            function?.invoke(true)
        }

        private fun onPermissionDenied(context: Context, it: List<String>) {
            Logger.debugTagged("位置权限", "拒绝授权信息：${JSON.toJSON(it)}")
            showPrivacyDialog(context)
        }

        private fun showPrivacyDialog(context: Context) {
            val view = LayoutInflater.from(context).inflate(R.layout.main_location_privacy_dialog, null)
            // Width is the system screen width in pixels minus DeviceUtil.dp2px(context, 64f); if
            // that returns 192, a 1080-pixel screen gives an 888-pixel dialog.
            val dialogWidth = Resources.getSystem().displayMetrics.widthPixels.toLong() - DeviceUtil.dp2px(context, 64f)
            val dialog = EasyBikeDialog.Builder(context)
                .setCloseButtonVisible(false)
                .setCustomView(view)
                .create()
            dialog?.setWidth(dialogWidth.toInt())
            dialog?.setCancelable(false)
            dialog?.show()
            // Both buttons dismiss first. agreement_tv then navigates to settings, while
            // sign_out_tv does nothing more.
            view.findViewById<View>(R.id.agreement_tv).setOnClickListener {
                onSettingsClick(dialog, context, it)
            }
            view.findViewById<View>(R.id.sign_out_tv).setOnClickListener {
                onCancelClick(dialog, it)
            }
        }

        private fun onCancelClick(dialog: EasyBikeDialog?, it: View?) {
            dismissDialog(dialog)
        }

        private fun onSettingsClick(dialog: EasyBikeDialog?, context: Context, view: View?) {
            dismissDialog(dialog)
            // If the location service is also off, the user goes to location settings first.
            // Otherwise the details page for this package is opened, where its permissions can be
            // changed.
            if (!isLocationServiceEnabled(context)) {
                // 系统设置页
                openLocationSettings(context)
            } else {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.parse("package:${context.packageName}")
                }
                context.startActivity(intent)
            }
        }

        private fun dismissDialog(dialog: Dialog?) {
            // Any exception from dismiss is printed and swallowed, so the click handlers do not
            // throw from here.
            try {
                dialog?.dismiss()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        private fun onPermissionDeniedRetry(context: Context, permissions: MutableList<String>, action: RequestExecutor) {
            // Resumes the system request immediately, so the user sees the prompt again without
            // any explanation dialog.
            action.execute()
            Logger.debugTagged("位置权限", "拒绝后重试(没有选中永久拒绝，选中的话不会进这个回调)")
        }

        fun isLocationServiceEnabled(context: Context): Boolean {
            val locationManager = context.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) //gps定位
            val network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) //网络定位
            // Either provider counts; the service is treated as off only when the GPS and network
            // providers are both disabled.
            return gps || network
        }

        // 确保位置权限和定位服务都已打开
        fun isLocationReady(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            Logger.debugTagged("位置权限", "app权限:${hasFineLocationPermission(context)}----gps权限:${isLocationServiceEnabled(context)}")
            // Both the fine permission and an enabled provider are needed.
            return hasFineLocationPermission(context) && isLocationServiceEnabled(context)
        }

        /**
         * 跳转到系统定位设置界面
         */
        fun openLocationSettings(context: Context?) {
            if (context == null) {
                return
            }
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            context.startActivity(intent)
        }

        // 是否有有效经纬度，更严格的定位权限判断
        fun hasValidLocation(context: Context?): Boolean {
            if (context == null) {
                return false
            }
            var hasValidLocation = false
            if (isLocationReady(context)) {
                // A readiness check alone is not enough: the map bundle's LocationManager must
                // also hold a current position.
                val latLngTemp: LatLng? = com.cytavel.mapbundle.LocationManager.getInstance().getCurrentLatLng()
                val tempLat = latLngTemp?.latitude ?: 0.0
                // A missing position and a latitude of exactly 0.0 are both treated as no
                // location, so a point on the equator counts as invalid.
                if (tempLat != 0.0) {
                    hasValidLocation = true
                }
                return hasValidLocation
            }
            return false
        }

        // 3天内不能再展示打开全局位置服务的弹窗
        fun isGpsSettingAllowShow(context: Context): Boolean {
            // When the stored value does not parse to a date, the alert has not been throttled and
            // showing is allowed.
            val lastDate = DateTimeUtils.parseDate(
                SPHandle.getInstance(
                    context,
                    "key_search_preference"
                ).getString("key_search_permission_date", ""), "yyyy-MM-dd"
            ) ?: return true

            // Only year, month and day are stored, so the time of day is lost. If the date was
            // saved on day D, showing is allowed again once more than 72 hours have passed since
            // day D began, that is, just after the start of day D+3.
            val isAllowShow: Boolean =
                System.currentTimeMillis() - lastDate.time - THREE_DAYS_MILLIS > 0

            Log.d("pet1", "isGPSSettingAllowShow = $isAllowShow")
            return isAllowShow
        }

        fun saveSearchPermissionDate(context: Context) {
            // Overwrites the previous date with today's, using the same pattern that
            // isGpsSettingAllowShow parses.
            SPHandle.getInstance(context,"key_search_preference").putString2("key_search_permission_date", DateTimeUtils.formatDate(Date(), "yyyy-MM-dd"))
        }

    }
}
