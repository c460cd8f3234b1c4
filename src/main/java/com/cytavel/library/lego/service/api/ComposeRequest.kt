/*
 * Request body for the v2 compose call tagged with action value lego.bff.data, carrying a page
 * code, requested module keys, free-form params, user and location fields, and the device's OS
 * version and platform name.
 */
package com.cytavel.library.lego.service.api

import android.os.Build
import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * [v2]
 */
@ActionValue("lego.bff.data")
class ComposeRequest(
    var pageCode: String? = ""
) : BaseApiModel() {
    var moduleKey: Array<String>? = null

    /**
     * 自定义数据可以放在params内。
     */
    var params: Map<String, Any?>? = null

    var uid: String? = ""
    var lat: String? = ""
    var lng: String? = ""
    var originCityCode: String? = ""
    var originAdCode: String? = ""
    var cityCode: String? = ""
    var adCode: String? = ""

    /**
     * 操作系统版本
     */
    var legoSystemVersion: String? = Build.VERSION.RELEASE

    /**
     * 操作系统标识
     */
    var legoSystemPlatform: String = "Android"
}
