/*
 * Holds SDK setup: environment name (default pro), request source tag, and optional location and
 * user providers.
 */
package com.cytavel.abtest.core.config

class HelloABTestConfig {

    // 当前环境, 默认生产
    var env: String = "pro"

    // 发起请求来源
    var sourceTag = ""

    // 地理信息提供者
    var locationInfo: IABTestLocationInfo? = null

    // 用户信息提供者
    var userInfo: IABTestUserInfo? = null

}
