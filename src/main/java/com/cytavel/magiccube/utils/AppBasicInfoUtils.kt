/*
 * Reads the installed package's version name and strips environment suffixes from it, so callers
 * get a plain version string.
 */
package com.cytavel.magiccube.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

internal object AppBasicInfoUtils {
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppVersionName(context: Context): String {
        val packageName = context.packageName
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = packageInfo.versionName
        if(!TextUtils.isEmpty(versionName)){
            // For example "3.2.1_dev" becomes "3.2.1"; a null or empty name skips the stripping
            // and is returned unchanged.
            return versionName.replace("_dev", "")
                    .replace("_uat", "")
                    .replace("_vuat", "")
                    .replace("_fat", "")
        }
        return versionName
    }
}
