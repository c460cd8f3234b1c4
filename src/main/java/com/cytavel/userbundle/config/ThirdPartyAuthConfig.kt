/*
 * Holds the keys for third-party login state and records the path a user takes through that flow.
 * Each appendPoint call adds " -> point" to one shared buffer, and reportPath sends the buffer's
 * current text as a single custom tracking event under a fixed key.
 */
package com.cytavel.userbundle.config

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.CustomUbtEvent

object ThirdPartyAuthConfig {

    //隐私协议未同意
    const val NOT_AGREE_PRIVACY_KEY = "notAgreePrivacy"

    //官方登录且已初始化无感知登录sdk
    const val HAS_LOGIN_AND_INIT_WITHOUT_LOGIN_KEY = "hasLoginAndInitWithoutLogin"

    //是否已和无感知登录绑定过账号
    const val HAS_AUTH_INIT_KEY = "hasAuthInit"

    //无感知登录初始化参数
    const val INIT_CONFIG_KEY = "initConfig"

    //打开无感知登录策略
    const val LOGIN_STRATEGY_KEY = "loginStrategy"

    //登录类型
    const val FRAGMENT_TYPE_KEY = "fragmentType"

    private const val THIRD_PARTY_AUTH_PATH_KEY = "third_party_auth_path"

    private val pathBuffer = StringBuffer()

    fun reportPath() {
        HiUBT.getInstance().trackEvent(
            CustomUbtEvent(
                pathBuffer.toString(), THIRD_PARTY_AUTH_PATH_KEY
            )
        )
    }

    /**
     * For example, appendPoint("a") followed by appendPoint("b") leaves the buffer holding " -> a
     * -> b".
     */
    fun appendPoint(point: String) {
        pathBuffer.append(" -> ").append(point)
    }
}
