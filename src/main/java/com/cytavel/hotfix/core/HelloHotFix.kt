/*
 * Singleton entry point for the hotfix. boot() stores the Config once. Outside Google channels,
 * and only in the foreground main process, it saves the base APK version when it has changed and
 * starts patch booting through HelloFetchPatchService. fetchPatch() needs boot() to have run first
 * and applies the same channel and process checks before loading the given patch. The
 * native-library methods load through Tinker and prefer a patched arm64-v8a copy.
 */
package com.cytavel.hotfix.core

import android.content.Context
import com.cytavel.hotfix.entity.PatchInfo
import com.cytavel.hotfix.service.HelloFetchPatchService
import com.cytavel.hotfix.utils.HelloBaseApkVerUtils
import com.cytavel.hotfix.utils.ProcessUtil
import com.tencent.tinker.lib.library.TinkerLoadLibrary
import com.tencent.tinker.lib.tinker.Tinker
import com.tencent.tinker.loader.TinkerRuntimeException
import com.tencent.tinker.loader.shareutil.ShareTinkerLog

object HelloHotFix {

    /**
     * 初始化后的配置信息
     */
    internal lateinit var config: Config

    /**
     * 是否已经初始化了tinker
     */
    var isInitialized = false

    private const val TAG = "Tinker.HelloHotFix"

    fun boot(context: Context, config: Config) {
        ShareTinkerLog.i("tinker", "HelloHotFix - startBooting")
        if (isInitialized) {
            ShareTinkerLog.w(TAG, "hotfix已初始化, 请勿重复调用")
            return
        }
        this.config = config
        // The flag is set before the channel and process checks, so a later boot() returns early
        // even when this call started nothing.
        isInitialized = true
        if (!config.props.isGoogleChannel()) {
            if (ProcessUtil.isMainProcess(context) && ProcessUtil.isAppForeground(context)) {
                if (HelloBaseApkVerUtils.isBaseVersionChanged(context)) {
                    HelloBaseApkVerUtils.saveBaseVersion(context)
                }
                HelloFetchPatchService.startBooting(context)
            }
        }
    }

    fun fetchPatch(context: Context, patchInfo: PatchInfo) {
        if (!isInitialized) {
            ShareTinkerLog.w(TAG, "hotfix未初始化")
            return
        }
        // Google channels, non-main processes and background processes skip fetching without any
        // log.
        if (config.props.isGoogleChannel() || !ProcessUtil.isMainProcess(context) || !ProcessUtil.isAppForeground(
                context
            )
        ) {
            return
        }
        HelloFetchPatchService.startLoadPatch(context, patchInfo)
    }

    fun loadArmLibrary(context: Context?, libName: String?) {
        TinkerLoadLibrary.loadArmLibrary(context, libName)
    }

    fun loadArmV7Library(context: Context?, libName: String?) {
        TinkerLoadLibrary.loadArmV7Library(context, libName)
    }


    fun loadNativeLibrary(context: Context?, libName: String?) {
        // Null or empty input throws instead of falling back to System.loadLibrary.
        if (libName.isNullOrEmpty() || context == null) {
            throw TinkerRuntimeException("libName or context is null!")
        }
        val tinker = Tinker.with(context)
        // The patched copy is used only when native-library patching is enabled and loading from
        // the patch succeeds; otherwise the system library is loaded.
        if (tinker.isEnabledForNativeLib && TinkerLoadLibrary.loadLibraryFromTinker(
                context,
                "lib/arm64-v8a",
                libName
            )
        ) {
            // 已从补丁中加载
        } else {
            System.loadLibrary(libName)
        }
    }
}
