/*
 * Holds the credentials and optional extra Bundle for one named platform, and BasePlatform reads
 * the name back through getPlatform.
 */
package com.cytavel.thirdpartyauth.init.config

import android.os.Bundle

/**
 * 验证配置
 */
class PlatformConfig(val platform: String) {
    /**
     * appKey
     */
    var appKey: String? = null

    /**
     * appId
     */
    var appId: String? = null

    /**
     * 业务方传入的数据
     */
    var bundle: Bundle? = null

    /**
     * 初始化
     */
    fun init(appId: String, appKey: String) {
        // The bundle is left unchanged, so a Bundle set by an earlier three-argument call is kept.
        this.appId = appId
        this.appKey = appKey
    }

    /**
     * 初始化
     * @param bundle
     */
    fun init(appId: String, appKey: String, bundle: Bundle) {
        this.appId = appId
        this.appKey = appKey
        this.bundle = bundle
    }
}
