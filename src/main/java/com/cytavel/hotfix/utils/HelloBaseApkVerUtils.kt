/*
 * Derives the app version with environment suffixes stripped and compares it with the copy stored
 * by HelloHotFixSpManager to tell whether the installed base APK has changed. saveBaseVersion
 * writes the same normalized value, so isBaseVersionChanged keeps returning true until a caller
 * saves the new version after handling the change.
 */
package com.cytavel.hotfix.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.cytavel.networking.utils.VersionUtils

/**
 * 基线版本工具
 */
object HelloBaseApkVerUtils {
    /**
     * 获取去除环境后缀(_dev/_uat/_fat/_vuat)后的版本号，获取不到返回空串
     * @param context Context
     * @return String
     */
    fun getNormalizedVersion(context: Context): String {
        val versionName = VersionUtils.getVersionName(context)
        return if (versionName != null) {
            // Each replace removes every occurrence of its suffix, e.g. "3.2.0_dev" becomes
            // "3.2.0", so all environment builds of one version compare equal.
            versionName.replace("_dev", "")
                .replace("_uat", "")
                .replace("_fat", "")
                .replace("_vuat", "")
        } else {
            ""
        }
    }

    /**
     * 获取APK包的版本名，获取失败返回 "unknown"
     * @param app Context
     * @return String
     */
    fun getPackageVersionName(app: Context): String {
        val packageInfo: PackageInfo? = try {
            app.packageManager.getPackageInfo(app.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package is not an error here; the caller gets "unknown" instead.
            null
        }
        // The string template turns a null versionName into the text "null" rather than an empty
        // string.
        return if (packageInfo != null) "${packageInfo.versionName}" else "unknown"
    }

    /**
     * 判断基线版本是否有变动
     * @param context Context
     * @return Boolean true为变动
     */
    fun isBaseVersionChanged(context: Context): Boolean {
        val old = getStoredBaseVersion(context)
        val curBaseVer = getNormalizedVersion(context)
        // On first run the stored value is "", so any non-empty current version counts as a
        // change, while an empty current version counts as unchanged.
        return old != curBaseVer
    }

    /**
     * 获取本地基线版本
     * @param context Context
     * @return String
     */
    fun getStoredBaseVersion(context: Context): String {
        return HelloHotFixSpManager.getBaseApkVer(context)
    }

    /**
     * 保存基线版本到本地
     * @param context Context
     */
    fun saveBaseVersion(context: Context) {
        val curBaseVer = getNormalizedVersion(context)
        HelloHotFixSpManager.saveBaseApkVer(context, curBaseVer)
    }
}
