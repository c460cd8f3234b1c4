/*
 * Request body for the user.client.init action, posted through NewInitClientIdApi. The constructor
 * gathers app, device, network and push-setting values once. The Huawei delivery fields start null
 * and are set afterwards only when HuaweiInitProcessor finds attribution with a channel.
 */
package com.cytavel.atlas.business.splash.model.api

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.DeviceUtils
import com.cytavel.atlas.utils.PrivacyUtils
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.deviceinfo.util.MacUtils
import com.cytavel.bundlelibrary.util.SysUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.deviceinfo.DeviceInfoUtil
import com.cytavel.deviceinfo.DeviceMeta
import com.cytavel.hiubt.utils.WANIPHelper
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.publicbundle.sp.SPHandle
import com.cytavel.publicbundle.utils.SystemUtils

@ActionValue("user.client.init")
class InitClientIdApiRequest(context: Context) : BaseApiModel() {
    /**
     * 平台：1Android
     */
    var platform = 1

    /**
     * 包名
     */
    var identifier: String?

    /**
     * 版本名称
     */
    var appVersion: String?

    /**
     * 手机型号
     */
    var phoneMode: String?

    /**
     * 设备名称
     */
    var deviceName: String?

    /**
     * 系统版本
     */
    var osVersion: String?

    /**
     * 渠道号
     */
    var sourceId: String?

    /**
     * 用户id
     */
    var userGuid: String?

    /**
     * 手机imei
     */
    var imei: String?

    val oaId: String

    val androidId: String?
    val ip: String?
    val userAgent: String?

    val mac: String?

    /**
     * 接入哪个推送
     */
    var pushFirm: String?

    /**
     * 接入的推送的渠道名称
     */
    var pushChannel: String?

    /**
     * 品牌
     */
    var brand: String

    /**
     * 华为投放上报参数
     */
    var deliveryChannel: String? = null
    /**
     * Set from the callback key of the Huawei trackId JSON.
     */
    var callback: String? = null

    var deliveryTaskId: String? = null
    /**
     * These three times come from provider columns 1 to 3 and stay null on other devices or when
     * no channel was found.
     */
    var indexEnterAgTime: String? = null
    var indexStartDownloadTime: String? = null
    var indexInstalledFinishTime: String? = null


    init {
        identifier = SysUtils.getAppIdentifier(context)
        appVersion = AppUtils.getVersionName(context)
        phoneMode = Build.MODEL
        deviceName = Build.DEVICE
        osVersion = Build.VERSION.RELEASE
        sourceId = AppUtils.getChannelOrVersion(context)
        userGuid = DBAccessor.getInstance().userAccessor.guid
        imei = SystemUtils.getImei(context)
        // A null oaid becomes an empty string, because oaId is a non-null String.
        oaId = DeviceInfoUtil.oaidInfo.oaid ?: ""
        androidId = DeviceUtils.getAndroidID()
        ip = WANIPHelper.getWanIp()
        userAgent = DeviceMeta.getInstance(context).userAgent
        // The MAC address is read only after the privacy agreement; before that it is sent as an
        // empty string.
        mac = if (PrivacyUtils.isPrivacyAgreed(context)) {MacUtils.getMacAddress(context)}else{""}
        // Both push values come from the same preferences file: the firm defaults to empty, while
        // the channel defaults to "JG".
        pushFirm = SPHandle.getInstance(context, "sp_hello_bike_app").getString("key_sp_push_firm", "")
        pushChannel = SPHandle.getInstance(context, "sp_hello_bike_app").getString("key_sp_push_channel", "JG")
        // An empty string replaces a null brand, because brand is non-null.
        brand = Build.BRAND ?: ""
    }
}
