/*
 * Initializes the TTAdSdk and records success in a flag shared by all instances, which
 * CSJRewardVideoAdapter checks before loading. init() builds the SDK configuration from SDKConfig
 * and the app name, hands the work to SDKConfig.runOnMainThread inside runCatchingOrNull, and
 * reports the outcome through the optional callback.
 */
package com.cytavel.rewardad.loader.plcsj

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.cytavel.rewardad.configs.SDKConfig
import com.cytavel.rewardad.configs.module.BaseSDKModule
import com.cytavel.rewardad.configs.module.IModuleInitCallback
import com.cytavel.rewardad.configs.module.SDKType
import com.cytavel.rewardad.ext.logInfo
import com.cytavel.rewardad.ext.runCatchingOrNull
import com.cytavel.rewardad.utils.DeviceUtils
import java.util.concurrent.atomic.AtomicBoolean

internal class CSJSDKModule : BaseSDKModule() {
    override fun getSdkType(): SDKType = SDKType.TYPE_CSJ

    companion object {

        /**
         * Becomes true only in the SDK success callback and is reset on failure, so the next call
         * after a failed init tries again.
         */
        private val initialized = AtomicBoolean(false)


        fun isInitialized(): Boolean = initialized.get()

        fun init(application: Context, callback: IModuleInitCallback?) {
            // Returns without invoking the callback when already initialized, so callers must
            // check isInitialized() themselves, as CSJRewardVideoAdapter.load does.
            if (initialized.get()) return
            SDKConfig.runOnMainThread {
                runCatchingOrNull {
                    val config =
                        TTAdConfig.Builder().appId(SDKConfig.getCsjAppId()) // 穿山甲 appId
                            .useTextureView(true) // 默认使用TextureView播放视频
                            .titleBarTheme(1) // 落地页主题
                            .appName(DeviceUtils.getAppName(application))
                            .allowShowNotify(true) // 是否允许sdk展示通知栏提示
                            .debug(SDKConfig.isDebug()) // 测试阶段打开，可以通过日志排查问题
                            .directDownloadNetworkType(4) // 允许直接下载的网络状态集合
                            .supportMultiProcess(false) // 是否支持多进程
                            .asyncInit(true) // 是否异步初始化sdk
                            .build()
                    TTAdSdk.init(
                        application,
                        config,
                        object : TTAdSdk.InitCallback {
                            /**
                             * 初始化失败回调
                             */
                            override fun fail(code: Int, msg: String?) {
                                initialized.set(false)
                                logInfo("穿山甲初始化失败！$code : $msg")
                                // A null SDK message is replaced by a fixed default text before it
                                // reaches the callback.
                                callback?.onInitFailure(code, msg ?: "穿山甲SDK初始化失败")
                            }

                            /**
                             * 初始化成功回调
                             */
                            override fun success() {
                                logInfo("穿山甲初始化成功")
                                // The flag is set before notifying, so a load started from
                                // onInitSuccess sees the SDK as initialized.
                                initialized.set(true)
                                callback?.onInitSuccess()
                            }
                        }
                    )
                }
            }
        }
    }
}
