/*
 * Deprecated v1 request body tagged with action value common.business.module, sent by
 * LegoDataService.loadModules and mockModules with a page key, city and ad codes, and module keys.
 */
package com.cytavel.library.lego.service.api

import com.cytavel.networking.http.core.ActionValue
import com.cytavel.networking.http.core.BaseApiModel

/**
 * [v1]  模块服务模块获取接口
 */
@ActionValue("common.business.module")
@Deprecated("不再使用")
class ModuleRequest(
    // 页面key
    var pageKey: String? = "",
    // 被定位的城市cityCode
    var cityCode: String? = "",
    //被定位的城市adCode
    var adCode: String? = "",
    // 模块Key 数组
    var moduleKeyList: Array<String>? = null
) : BaseApiModel() {
    var extraParam // 可以放自定义数据。
            : Any? = null
}
