package com.cytavel.ads.reporter

import android.content.Context

/**
 * 一个投放方的曝光/点击上报；data 为广告创意（HBAdCreativeBean）
 */
interface IReporter {
    fun reportImpression(context: Context, isRealTime: Boolean, data: Any?)

    fun reportClicked(context: Context, link: String?, data: Any?)

    fun reportClickedWithBusInfo(context: Context, data: Any?, extend: ExtendParams)
}
