/*
 * Request body for the deprecated client.init.getConfigData action, posted through
 * NewInitClientApi. Every field is filled once in the constructor from app info, Build, the stored
 * user guid, the IMEI and the current location codes, so the values reflect the moment of
 * construction. platform stays 1 for Android.
 */
package com.cytavel.atlas.business.splash.model.api

import android.content.Context
import android.os.Build
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.SysUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.publicbundle.utils.SystemUtils

@ActionValue("client.init.getConfigData")
@Deprecated("this class is deprecated!")
class InitClientApiRequest(context: Context) : BaseApiModel() {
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
    var userId: String?

    /**
     * 手机imei
     */
    var imei: String?

    val adCode: String?

    val cityCode: String?


    init {
        identifier = SysUtils.getAppIdentifier(context)
        appVersion = AppUtils.getVersionName(context)
        phoneMode = Build.MODEL
        osVersion = Build.VERSION.RELEASE
        sourceId = AppUtils.getChannelOrVersion(context)
        userId = DBAccessor.getInstance().userAccessor.guid
        imei = SystemUtils.getImei(context)
        // The location codes are vals taken from LocationManager at construction time, so a
        // request keeps whatever codes were held then.
        adCode = LocationManager.getInstance().adCode
        cityCode = LocationManager.getInstance().cityCode
    }
}
