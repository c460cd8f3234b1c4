/*
 * Holds library-wide constants and checks: the log tag, the fallback app id, the retry limit, the
 * default error text and a route path.
 */
package com.cytavel.rewardad.ext

import android.os.Looper

/**
 * <p>全局配置</p>
 *
 */
object Setting {

    /**
     * 只能运行在主线程
     */
    @Throws(RuntimeException::class)
    internal fun ensureMainThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw RuntimeException("只能运行在主线程!!")
        }
    }

    internal const val LOG_TAG = "HBAndroidRewardAd"

    internal const val DEFAULT_APP_ID = "5096049"

    /**
     * 拉取广告失败, 重试4次
     */
    internal const val MAX_RETRY = 4

    /**
     * 默认的错误提示
     */
    internal const val ERROR_MESSAGE = "加载失败，请重试"

    /**
     * Only -1002 (empty config) and -3004 (ad already pulled for the scene) count as retryable;
     * any other code, including success, returns false.
     */
    internal fun isRetryableCode(code: Int): Boolean {
        return code == RewardCodes.ERROR_1002 || code == RewardCodes.ERROR_3004
    }

    internal const val REWARD_VIDEO_PATH = "/reward_ad/reward_video"
}
