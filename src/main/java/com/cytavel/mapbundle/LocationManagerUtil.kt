/*
 * Provides single-fix location helpers on the AMap client. The suspending getOnceLocationSu and
 * the callback-based getOnceLocation follow the same steps. Each checks permission, then creates a
 * client on the application context with high-accuracy, one-shot options. It delivers the first
 * result, and when that result has errorCode 0 it also passes it to
 * LocationManager.updateLastLocation. It then stops and destroys the client. getLastLocation only
 * reads the client's cached last known fix.
 */
package com.cytavel.mapbundle

import android.content.Context
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.cytavel.publicbundle.logger.Logger
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

object LocationManagerUtil {


    /**
     * @param context 上下文对象
     * @return 本地最近一次定位数据
     */
    fun getLastLocation(context: Context): AMapLocation? {
        // Builds a new client on every call; the result may be null when no fix is cached.
        return AMapLocationClient(context).lastKnownLocation
    }

    /**
     * timeOut is in milliseconds with a default of 10000; when it runs out, withTimeout throws
     * TimeoutCancellationException to the caller instead of returning null.
     */
    suspend fun getOnceLocationSu(context: Context,timeOut:Long = 10 * 1000): AMapLocation? {
        return withTimeout(timeOut) {
            suspendCancellableCoroutine<AMapLocation?> { continuation ->
                if (! hasLocationPermission(context)) {
                    Logger.debug("LocationManager-------- getOnceLocationSu -------- 没有定位权限")
                    // Without permission, the caller gets null at once and no client is created.
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                } else {
                    val locationClient = AMapLocationClient(context.applicationContext)
                    // Registered before starting, so a timeout or a cancellation by the caller
                    // still destroys the client.
                    continuation.invokeOnCancellation { locationClient.onDestroy() }
                    val locationOption = AMapLocationClientOption().apply {
                        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                        isOnceLocation = true
                    }
                    locationClient.setLocationListener {
                        // Failed fixes are still handed back to the caller; only a fix with
                        // errorCode 0 updates the shared last location.
                        if (it?.errorCode == 0){
                            LocationManager.getInstance().updateLastLocation(it)
                        }
                        // The listener can fire after a timeout has cancelled the continuation,
                        // and this guard keeps it from resuming twice.
                        if (continuation.isActive)
                            continuation.resume(it)
                        locationClient.stopLocation()
                        locationClient.onDestroy()
                    }
                    locationClient.setLocationOption(locationOption)
                    locationClient.startLocation()
                }
            }
        }
    }


    /**
     * 获取单次定位信息
     *
     * @param context 上下文对象
     * @param callback 定位回调
     */
    fun getOnceLocation(context: Context, callback: (AMapLocation?) -> Unit) {
        // Has no timeout, so the callback runs only when the client reports a result or when
        // permission is missing.
        if (!hasLocationPermission(context)) {
            Logger.debug("LocationManager-------- getOnceLocation -------- 没有定位权限")
            callback.invoke(null)
            return
        }
        val locationClient = AMapLocationClient(context.applicationContext)
        val locationOption = AMapLocationClientOption().apply {
            locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
            isOnceLocation = true
        }
        locationClient.setLocationListener { location ->
            handleOnceLocation(callback, locationClient, location)
        }
        locationClient.setLocationOption(locationOption)
        locationClient.startLocation()
    }

    private fun handleOnceLocation(
        callback: (AMapLocation?) -> Unit,
        locationClient: AMapLocationClient,
        location: AMapLocation?
    ) {
        // The raw location goes to the callback unfiltered; the filtered copy decides only whether
        // the shared last location is updated.
        val amapLocation = location?.takeIf { it.errorCode == 0 }
        if (amapLocation != null) {
            LocationManager.getInstance().updateLastLocation(amapLocation)
        }
        callback.invoke(location)
        locationClient.stopLocation()
        locationClient.onDestroy()
    }

    /**
     * A null context returns true, so permission counts as granted; otherwise only
     * ACCESS_FINE_LOCATION is checked.
     */
    fun hasLocationPermission(context: Context?): Boolean {
        return context?.let {
            AndPermission.hasPermissions(context, "android.permission.ACCESS_FINE_LOCATION")
        } ?: true
    }

}
