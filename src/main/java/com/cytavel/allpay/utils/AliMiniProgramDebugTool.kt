/*
 * Builds the Alipay label, which shows the name and mini-program suffix only when config exists
 * with isEnabled false.
 */
package com.cytavel.allpay.utils

import com.cytavel.allpay.init.InitDataHolder

/**
 * 支付宝小程序调试显示名称
 */
internal object AliMiniProgramDebugTool {

    fun getDisplayName(name: String?): String {
        //未配置或开关开启时直接返回
        if (InitDataHolder.config?.isEnabled != false) {
            return "支付宝"
        }
        return "支付宝($name)-小程序"
    }

}
