/*
 * Reads a debug payRecommend override from the HBPayCommonDebug preferences. It gives -1 unless
 * config exists with isEnabled false and the stored value is within 0..2.
 */
package com.cytavel.allpay.utils

import android.content.Context
import com.cytavel.allpay.init.InitDataHolder

/**
 * 加载调试信息
 */
internal object PayDebugTool {

    @JvmStatic
    fun getPayRecommend(context: Context): Int {
        //未配置或开关开启时直接跳过
        if (InitDataHolder.config?.isEnabled != false) {
            return -1
        }
        val sp = context.getSharedPreferences(
            "HBPayCommonDebug",
            Context.MODE_PRIVATE
        )
        //默认-1
        val value = sp.getInt(
            "payRecommend", -1
        )
        return if (value in 0..2) value else -1
    }

}
