/*
 * Stateless helpers that read display, locale, OS version, model and device identifiers from
 * Context, Build and Settings. The identifier getters return "" instead of null, so
 * ChannelAtribution can place their results directly into its request objects.
 */
package com.cytavel.homepage.attrbution

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import com.cytavel.publicbundle.utils.SystemUtils
import java.util.Locale

object DeviceUtils {
    // 获取手机dpi
    fun getDensityDpi(context: Context):Int{
        return context.resources.displayMetrics.densityDpi
    }
    // 获取Android版本号
    fun getOsVersion():String{
        return Build.VERSION.RELEASE
    }

    /**
     * Returns 0 only for portrait; landscape and any other orientation value return 90.
     */
    fun getOrientation(context: Context):Int{
        return if(context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
            0
        }else{
            90
        }
    }

    fun getModel(): String = Build.MODEL

    fun getManufacturer(): String = Build.MANUFACTURER

    /**
     * Returns the same value as getDeviceIdentifier, since both read SystemUtils.getImei.
     */
    fun getSystemIdentifier(context: Context):String{
        val imei = SystemUtils.getImei(context)
        return imei ?: ""
    }

    fun getLocaleTag():String{
        // On API 24 and above, the first LocaleList entry is used. The result is
        // "language-country", for example "zh-CN", or "en-" when the locale has no country.
        val locale: Locale = if (Build.VERSION.SDK_INT >= 24) LocaleList.getDefault().get(0) else Locale.getDefault()
        return "${locale.language}-${locale.country}"
    }

    fun getDeviceIdentifier(context: Context):String{
        val imei = SystemUtils.getImei(context)
        return imei ?: ""
    }

    fun getAndroidId(context: Context):String{
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
