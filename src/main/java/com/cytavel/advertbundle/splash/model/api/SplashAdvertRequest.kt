/*
 * Request model for the client.init.getConfigData action whose fields are all filled once, at
 * construction, from the app context in Fetch.context, the device build info, the stored user and
 * the location manager. Since every field is a val set by an initializer, a new instance must be
 * built to send fresh values.
 */
package com.cytavel.advertbundle.splash.model.api

import android.os.Build
import com.cytavel.bundlelibrary.util.AppUtils
import com.cytavel.bundlelibrary.util.SysUtils
import com.cytavel.dbbundle.accessor.DBAccessor
import com.cytavel.mapbundle.LocationManager
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel
import com.cytavel.networking.http.core.Fetch
import com.cytavel.publicbundle.utils.SystemUtils

@ActionValue("client.init.getConfigData")
class SplashAdvertRequest : BaseApiModel() {
    val platform = 1                                    //平台
    val identifier: String? = SysUtils.getAppIdentifier(Fetch.context)   //包名
    val appVersion: String? = AppUtils.getVersionName(Fetch.context)     //版本号
    val phoneMode: String? = android.os.Build.MODEL                              //机型
    val osVersion: String? = android.os.Build.VERSION.RELEASE                    //操作系统版本
    val sourceId: String? = AppUtils.getChannelOrVersion(Fetch.context)  //来源
    /**
     * Reads the guid of the stored user at construction.
     */
    val userId: String? = DBAccessor.getInstance().userAccessor.guid                //用户id
    val imei: String? = SystemUtils.getImei(Fetch.context)              //手机IMEI
    /**
     * City and area codes are a snapshot taken when the object is created, and later location
     * changes do not reach an existing request.
     */
    val cityCode :String? = LocationManager.getInstance().cityCode
    val adCode: String? = LocationManager.getInstance().adCode
}
