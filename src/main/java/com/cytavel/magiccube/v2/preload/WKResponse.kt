package com.cytavel.magiccube.v2.preload

import com.cytavel.magiccube.parser.DSLParser

/**
 * 请求响应结果
 * @property code 错误码信息
 * @property message 错误信息
 * @property data 数据体
 * @property request 请求信息
 */
class WKResponse<T> {
    var code = DSLParser.ErrorCode.SUCCESS
    var message = ""
    /**
     * Requires both the success code and a non-null data; a success code with no data is not a
     * success.
     */
    val isSuccess: Boolean
        get() = (code == DSLParser.ErrorCode.SUCCESS && data != null)

    var data: T? = null
    var request: WKRequest? = null
}
