/*
 * Reads the app's package name and version name from DeviceMeta and bundles them, with AdsUtil's
 * system code, into an AppInfo.
 */
package com.cytavel.ads.utils

import android.content.Context
import com.cytavel.ads.base.http.request.info.AppInfo
import com.cytavel.deviceinfo.DeviceMeta

/**
 * 应用工具类
 */
object AppUtils {
    fun getAppPackageName(context: Context): String {
        val deviceMeta = DeviceMeta.getInstance(context)
        return deviceMeta.packageName
    }

    fun getAppVersionName(context: Context): String {
        val deviceMeta = DeviceMeta.getInstance(context)
        return deviceMeta.versionName
    }

    /**
     * Builds a new AppInfo on each call; systemCode reflects whatever AdsUtil.adsConfig holds at
     * that moment.
     */
    fun getAppInfo(context: Context): AppInfo {
        val appInfo = AppInfo()
        appInfo.ver = getAppVersionName(context)
        appInfo.packageName = getAppPackageName(context)
        appInfo.systemCode = AdsUtil.systemCode
        return appInfo
    }

}
