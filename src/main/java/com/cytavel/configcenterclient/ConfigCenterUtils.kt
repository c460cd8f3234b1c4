package com.cytavel.configcenterclient

import java.security.MessageDigest

internal object ConfigCenterUtils {

    /**
     * 实验条件的摘要，条件文本变化后缓存的计算结果随之失效
     */
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    /**
     * 记录配置读取的调用点
     */
    fun recordDotLog(method: String, code: String) {
        if (ConfigLogger.isDebug()) {
            ConfigLogger.debug(message = "$method => $code")
        }
    }
}
