/*
 * Builds the encrypted risk-info string sent with requests. It gathers the caller's token and
 * DeviceUtils values into one JSON object, serializes it, and passes the text to
 * MessageEncryptionTool for encryption. Only the string's length is logged.
 */
package com.bytedance.labcv.bytedcertsdk.utils

import com.bytedance.labcv.bytedcertsdk.cvlibrary.MessageEncryptionTool
import org.json.JSONObject

object ParamsUtils {

    const val KEY_DEV_TOKEN = "dev_token"
    const val KEY_DEVICE_PLATFORM = "device_platform"
    const val KEY_DEVICE_TYPE = "device_type"
    const val KEY_DEVICE_BRAND = "device_brand"
    const val KEY_OS_VERSION = "os_version"
    const val KEY_USER_AGENT = "user_agent"


    const val TAG = "ParamsUtils"

    @JvmStatic
    fun generateEncryptRiskInfo(securityToken: String): String {
        val jsonObj = JSONObject()
        jsonObj.put(KEY_DEV_TOKEN, securityToken)
        jsonObj.put(KEY_DEVICE_PLATFORM, DeviceUtils.DEVICE_PLATFORM)
        jsonObj.put(KEY_DEVICE_TYPE, DeviceUtils.deviceModel())
        jsonObj.put(KEY_DEVICE_BRAND, DeviceUtils.deviceBrand())
        jsonObj.put(KEY_OS_VERSION, DeviceUtils.osVersion())
        // org.json removes the key when the value is null, so a missing user agent drops
        // user_agent from the object.
        jsonObj.put(KEY_USER_AGENT, DeviceUtils.userAgent())
        val jsonStr = jsonObj.toString()
        // 不在日志中输出包含安全令牌的明文
        BLog.d(TAG, "jsonStr length:${jsonStr.length}")
        // Returns whatever the native method produces for the JSON text.
        return MessageEncryptionTool.native_AES_256_CBC_Encrypt(jsonStr)
    }

}
