/*
 * Both companion functions ask the AuthnHelper SDK singleton for the network type, read its
 * "operatortype" field and map the codes "1", "2" and "3" to short labels. Any other code returns
 * null.
 */
package com.cytavel.cmccauth.utils

import android.content.Context
import com.cmic.sso.sdk.auth.AuthnHelper

/**
 * 移动认证SDK的一键登陆相关工具类
 */
class CMCCAuthUtil {

    companion object {
        /**
         * 获取营运商类型
         *
         */
        @JvmStatic
        fun getPlatformType(context: Context): String? {
            // This stays null unless one of the three codes matches, so operatortype "4" returns
            // null.
            var platformType: String? = null
            val tokenResultJSONObject = AuthnHelper.getInstance(context.applicationContext).getNetworkType(context)
            // optString gives an empty string when the key is missing, so the empty check below
            // covers that case too.
            val operatorType = tokenResultJSONObject.optString("operatortype")
            if (operatorType.isNotEmpty()) {
                when (operatorType) {
                    "1" -> {
                        platformType = "CM"
                    }
                    "2" -> {
                        platformType = "CU"
                    }
                    "3" -> {
                        platformType = "CT"
                    }
                }
            }
            return platformType
        }

        /**
         * 获取营运商类型
         */
        @JvmStatic
        fun getQuickLoginPlatformType(context: Context): String? {
            var platformType: String? = null
            val tokenResultJSONObject = AuthnHelper.getInstance(context.applicationContext).getNetworkType(context)
            val operatorType = tokenResultJSONObject.optString("operatortype")
            if (operatorType.isNotEmpty()) {
                // Unlike getPlatformType, codes "2" and "3" both map to "MOBTECH", so callers
                // cannot tell them apart from this result.
                when (operatorType) {
                    "1" -> {
                        platformType = "CMCC"
                    }
                    "2" -> {
                        platformType = "MOBTECH"
                    }
                    "3" -> {
                        platformType = "MOBTECH"
                    }
                }
            }
            return platformType
        }
    }
}
