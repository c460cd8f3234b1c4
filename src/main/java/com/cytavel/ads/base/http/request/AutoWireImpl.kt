/*
 * Fills the shared fields of a BaseRequest from app, device and network state. autoWire casts the
 * request to each field interface and sets each one in turn. App and device info are built lazily,
 * once per instance, and the same DeviceInfo object is refreshed and handed to every request.
 */
package com.cytavel.ads.base.http.request

import android.content.Context
import com.cytavel.ads.base.http.request.impl.ActionImpl
import com.cytavel.ads.base.http.request.impl.AppInfoImpl
import com.cytavel.ads.base.http.request.impl.DeviceInfoImpl
import com.cytavel.ads.base.http.request.info.AppInfo
import com.cytavel.ads.base.http.request.info.DeviceInfo
import com.cytavel.ads.utils.AdsUtil
import com.cytavel.ads.utils.AppUtils
import com.cytavel.ads.utils.DeviceUtils
import com.cytavel.ads.utils.GeoUtils
import com.cytavel.deviceinfo.DeviceMeta
import com.cytavel.networking.http.core.ActionValue

class AutoWireImpl constructor(var context: Context) {
    private val appInfo: AppInfo by lazy {
        AppUtils.getAppInfo(context)
    }

    /**
     * One object serves this instance's whole life. Each autoWireDeviceInfo call overwrites its
     * geo and network fields, so every wired request points at the same latest values.
     */
    private val deviceInfo: DeviceInfo by lazy {
        DeviceUtils.getDeviceInfo(context)
    }

    fun autoWire(requestModel: BaseRequest) {
        // The casts succeed because BaseRequest implements all three interfaces.
        this.autoWireActionValue(requestModel as ActionImpl)
        this.autoWireAppInfo(requestModel as AppInfoImpl)
        this.autoWireDeviceInfo(requestModel as DeviceInfoImpl)
    }

    private fun autoWireActionValue(actionImpl: ActionImpl) {
        // The annotation is read from the runtime class, so a subclass's ActionValue is found;
        // with no annotation, action becomes null.
        actionImpl.action =
            actionImpl::class.java.getAnnotation(ActionValue::class.java)?.value
    }

    private fun autoWireAppInfo(appInfoImpl: AppInfoImpl) {
        appInfoImpl.app = this.appInfo
    }


    private fun autoWireDeviceInfo(deviceInfoImpl: DeviceInfoImpl) {
        val gpsInfo = AdsUtil.adsConfig.getGpsInfo()
        // Configured GPS info wins, and GeoUtils is asked only when getGpsInfo returns null.
        deviceInfo.geo = gpsInfo ?: GeoUtils.getGeoInfo()
        deviceInfo.ip = DeviceMeta.getInstance(context).getNetworkAddress()
        deviceInfo.connectionType = DeviceMeta.getInstance(context).getNetworkType()
        deviceInfo.carrier = DeviceMeta.getInstance(context).getNetworkState()
        deviceInfoImpl.device = deviceInfo
    }

}
