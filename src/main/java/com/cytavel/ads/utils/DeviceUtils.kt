/*
 * Gathers device facts from Build, the display, the locale and the privacy identifier helpers.
 * getDeviceInfo packs them into one DeviceInfo and adds SHA-1 and MD5 hex digests of the IMEI and
 * the Android ID.
 */
package com.cytavel.ads.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.os.LocaleList
import android.view.WindowManager
import com.cytavel.ads.base.http.request.info.DeviceInfo
import com.cytavel.ads.base.http.request.info.Screen
import com.blankj.utilcode.util.EncryptUtils
import com.cytavel.deviceinfo.DeviceMeta
import com.cytavel.deviceinfo.PrivacyMeta
import java.util.Locale

/**
 * 设备工具类
 */
object DeviceUtils {
    fun getAndroidID(context: Context): String {
        return PrivacyMeta.getAndroidId(context)
    }

    fun getImei(context: Context): String {
        return PrivacyMeta.getImei(context)
    }

    /**
     * 获取生产厂商名
     */
    val manufacturer: String
        get() = Build.MANUFACTURER

    val model: String
        get() = Build.MODEL

    val SDKVersionName: String
        get() = Build.VERSION.RELEASE

    fun getScreen(context: Context): Screen {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        // getRealSize gives the full display size in pixels, including areas taken by system bars,
        // in the current orientation.
        wm.defaultDisplay.getRealSize(point)
        val screen = Screen()
        screen.width = point.x
        screen.height = point.y
        return screen
    }


    fun getScreenDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }


    fun getScreenRotation(context: Context): Int {
        // Any orientation other than portrait, including an undefined one, reports 90.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            0
        } else {
            90
        }
    }

    val sysLanguage: String
        get() {
            // From API 24 the first entry of the user's locale list is used; for zh_CN the result
            // is zh-CN, and an empty country leaves a trailing dash.
            val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault()[0]
            } else {
                Locale.getDefault()
            }
            return locale.language + "-" + locale.country
        }

    /**
     * 获取设备信息
     */
    fun getDeviceInfo(context: Context): DeviceInfo {
        val info = DeviceInfo()
        info.ua = DeviceMeta.getInstance(context).userAgent
        info.os_v = SDKVersionName
        info.deviceModel = model
        info.make = manufacturer
        info.language = sysLanguage
        info.screen = getScreen(context)
        info.dpi = getScreenDensityDpi(context)
        info.orientation = getScreenRotation(context)
        // imei and dpid are stored before their digests because each digest reads the value back
        // from info.
        info.imei = getImei(context)
        info.didsha1 = EncryptUtils.encryptSHA1ToString(info.imei)
        info.didmd5 = EncryptUtils.encryptMD5ToString(info.imei)
        info.dpid = getAndroidID(context)
        info.dpidsha1 = EncryptUtils.encryptSHA1ToString(info.dpid)
        info.dpidmd5 = EncryptUtils.encryptMD5ToString(info.dpid)
        return info
    }
}
