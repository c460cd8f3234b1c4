/*
 * Reads device, display and locale facts from Build, the context's resources and secure settings,
 * fresh on every call with no cached state.
 */
package com.cytavel.magiccube.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import com.cytavel.publicbundle.utils.SystemUtils
import java.util.Locale

internal object DeviceUtils {

    fun getDensityDpi(context: Context): Int {
        return context.resources.displayMetrics.densityDpi
    }

    fun getOsVersion(): String {
        return Build.VERSION.RELEASE
    }

    fun getRotation(context: Context): Int {
        // Only portrait gives 0; landscape and an undefined orientation both give 90.
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            0
        else
            90
    }

    fun getDeviceModel(): String {
        return Build.MODEL
    }

    fun getDeviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getImei2(context: Context): String {
        return SystemUtils.getImei(context)
    }

    fun getLocaleTag(): String {
        // On N and later, the first entry of the user's locale list is used instead of the default
        // Locale.
        var locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }

       // For example, English in the United States gives "en-US"; an empty country leaves a
       // trailing dash, as in "en-".
       return locale.language +"-"+locale.country
    }


    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // A null setting becomes an empty string, so the non-null return type holds.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)?:""
    }

}
