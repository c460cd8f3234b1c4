/*
 * Persists hot-fix state as JSON strings in one private SharedPreferences file, "hello_hot_fix",
 * under separate keys for the current patch, a temporary patch, the latest failed patch and the
 * base APK version. Each save first fills a missing appVersion with the package version name and
 * then serializes with JsonFactory. Reads turn a missing or empty entry into a fresh PatchInfo,
 * except the failed-patch read, which returns null. All writes use apply(), so disk writes are
 * asynchronous while later reads see the new value in memory.
 */
package com.cytavel.hotfix.utils

import android.content.Context
import android.content.SharedPreferences
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.networking.utils.JsonFactory
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

/**
 * 热修复信息存取工具类
 */
object HelloHotFixSpManager {
    private const val PATCH_KEY = "hello_patch"
    private const val TMP_PATCH_KEY = "hello_patch_tmp"
    private const val BASE_APK_VER_KEY = "hello_base_apk_ver"
    private const val LATEST_FAILED_PATCH_KEY = "hello_latest_failed_patch"
    /**
     * Looked up on every call, so this object keeps no reference to any Context.
     */
    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences("hello_hot_fix", Context.MODE_PRIVATE)

    /**
     * 清除临时补丁信息
     * @param context Context
     */
    fun clearTmpPatch(context: Context) {
        getPrefs(context).edit().remove(TMP_PATCH_KEY).apply()
    }

    /**
     * 保存临时补丁信息
     * @param context Context
     * @param tmpPatchInfo PatchInfo
     */
    fun saveTmpPatchInfo(context: Context, tmpPatchInfo: PatchInfo) {
        // This mutates the caller's PatchInfo, so the filled-in version is also visible on the
        // passed object after the call.
        if (tmpPatchInfo.appVersion.isNullOrEmpty()) {
            tmpPatchInfo.appVersion = HelloBaseApkVerUtils.getPackageVersionName(context)
        }
        val patchJson = JsonFactory.getJsonProtocol().toJson(tmpPatchInfo)
        getPrefs(context).edit()
            .putString(TMP_PATCH_KEY, patchJson)
            .apply()
    }

    /**
     * 保存基线版本
     * @param context Context
     * @param curBaseVer String
     */
    fun saveBaseApkVer(context: Context, curBaseVer: String) {
        getPrefs(context).edit().putString(BASE_APK_VER_KEY, curBaseVer).apply()
    }

    /**
     * 获取临时补丁信息
     * @param context Context
     * @return PatchInfo
     */
    fun getTmpPatchInfo(context: Context): PatchInfo {
        val patchJson = getPrefs(context).getString(TMP_PATCH_KEY, null)
        if (patchJson.isNullOrEmpty()) {
            return PatchInfo()
        }
        // A parse result of null also becomes an empty PatchInfo, so callers of this reader never
        // receive null.
        return JsonFactory.getJsonProtocol().fromJson(patchJson, PatchInfo::class.java) ?: PatchInfo()
    }

    /**
     * 保存补丁信息
     * @param context Context
     * @param patchInfo PatchInfo
     */
    fun savePatchInfo(context: Context, patchInfo: PatchInfo) {
        if (patchInfo.appVersion.isNullOrEmpty()) {
            patchInfo.appVersion = HelloBaseApkVerUtils.getPackageVersionName(context)
        }
        val patchJson = JsonFactory.getJsonProtocol().toJson(patchInfo)
        getPrefs(context).edit()
            .putString(PATCH_KEY, patchJson)
            .apply()
    }

    /**
     * 获取补丁信息
     * @param context Context
     * @return PatchInfo
     */
    fun getPatchInfo(context: Context): PatchInfo {
        val patchJson = getPrefs(context).getString(PATCH_KEY, null)
        if (patchJson.isNullOrEmpty()) {
            return PatchInfo()
        }
        // The full stored JSON is logged on every read of the current patch.
        ShareTinkerLog.i("tinker", "getPatchInfo -- $patchJson")
        return JsonFactory.getJsonProtocol().fromJson(patchJson, PatchInfo::class.java) ?: PatchInfo()
    }

    /**
     * 保存失败补丁信息
     * @param context Context
     * @param patchInfo PatchInfo
     */
    fun saveLatestFailedPatch(context: Context, patchInfo: PatchInfo) {
        if (patchInfo.appVersion.isNullOrEmpty()) {
            patchInfo.appVersion = HelloBaseApkVerUtils.getPackageVersionName(context)
        }
        val patchJson = JsonFactory.getJsonProtocol().toJson(patchInfo)
        getPrefs(context).edit()
            .putString(LATEST_FAILED_PATCH_KEY, patchJson)
            .apply()
    }

    /**
     * 清除本地补丁信息
     * @param context Context
     */
    fun clearPatchInfo(context: Context) {
        // Current and temporary patch entries are removed in a single edit, while the base version
        // and the failed-patch entry stay in place.
        getPrefs(context).edit().remove(PATCH_KEY).remove(TMP_PATCH_KEY).apply()
    }

    /**
     * 获取本地存储的基线版本
     * @param context Context
     * @return String
     */
    fun getBaseApkVer(context: Context) = getPrefs(context).getString(BASE_APK_VER_KEY, null) ?: ""

    /**
     * 获取失败补丁信息
     * @param context Context
     * @return PatchInfo
     */
    fun getLatestFailedPatch(context: Context): PatchInfo? {
        val patchJson = getPrefs(context).getString(LATEST_FAILED_PATCH_KEY, null)
        if (patchJson.isNullOrEmpty()) {
            return null
        }
        // Unlike the other patch readers, this one passes through whatever the parser returns,
        // including null.
        return JsonFactory.getJsonProtocol().fromJson(patchJson, PatchInfo::class.java)
    }
}
