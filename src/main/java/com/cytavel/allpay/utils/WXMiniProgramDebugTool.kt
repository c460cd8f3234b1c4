/*
 * Picks the WeChat mini-program build type and labels it. The index comes from the HBWxMiniProgram
 * preferences only when config exists with isEnabled false, and it falls back to 0 otherwise or
 * when the stored value is outside 0..2.
 */
package com.cytavel.allpay.utils

import android.content.Context
import com.cytavel.allpay.init.InitDataHolder

/**
 * 微信小程序调试版本类型
 */
object WXMiniProgramDebugTool {

    @JvmStatic
    fun getRequestTypeIndex(context: Context): Int {
        //未配置或开关开启时直接不用
        if (InitDataHolder.config?.isEnabled != false) {
            return 0
        }
        val sp =
            context.getSharedPreferences(
                "HBWxMiniProgram",
                Context.MODE_PRIVATE
            )
        //默认0[0,1,2]
        val value = sp.getInt(
            "wxMiniProgramRequestTypeIndex", 0
        )
        return if (value in 0..2) value else 0
    }

    fun getDisplayName(context: Context, name: String?): String {
        // The index defaults to 0, so a setup without debugging is labelled as the release
        // mini-program.
        return when (getRequestTypeIndex(context)) {
            0 -> "微信($name)-正式版小程序"
            1 -> "微信($name)-开发版小程序"
            2 -> "微信($name)-预览版小程序"
            else  -> "微信"
        }
    }



}
