/*
 * Reports whether device location is switched on. From KitKat onward it reads LOCATION_MODE.
 * Before KitKat it checks the allowed-providers string.
 */
package com.cytavel.userbundle.business.medal.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils

object MedalLocationUtils {

    /**
     * 检测是否开启了 location 授权
     * 开启授权返回 true，否则返回 false
     */

    fun isLocationEnabled(context: Context): Boolean {
        var locationMode = 0
        val locationProviders: String
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode =
                    Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }
            locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            // isEmpty treats null as empty, so a null providers string also yields false.
            !TextUtils.isEmpty(locationProviders)
        }
    }
}
