/*
 * Wraps a request url and its parameters; construction tries once to encrypt the parameters'
 * string form, passing the url as well, and exposes the parameters as a mutable HashMap.
 */
package com.cytavel.magiccube.v2.preload

import com.cytavel.magiccube.utils.EncryptUtils

/**
 * 统一的请求类。用户填写的原始data会被加密
 * @param url 请求接口
 * @param orgData 请求接口使用的原始参数。 注意：会被加密
 */
class WKRequest
constructor(val url: String, val orgData: Map<String, Any>) {
    /**
     * orgData加密后的数据，加密失败时为null
     */
    val encryptedData: String?
    /**
     * 请求参数
     */
    var data: HashMap<String, Any>
    /**
     * 一些类型标记
     */
    var flag = false
    /**
     * 透传的数据
     */
    var payload: Any? = null

    init {
        // Any Throwable from encryption leaves encryptedData null instead of failing construction.
        encryptedData = try {
            EncryptUtils.encrypt(orgData.toString(), url)
        } catch (throwable: Throwable) {
            null
        }

        // A HashMap orgData is reused as the same instance, so edits to data show in orgData;
        // other maps are copied.
        data = orgData as? HashMap<String, Any> ?: HashMap<String, Any>(orgData)
    }
}
