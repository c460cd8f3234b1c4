/*
 * Default IMetaData built from a WKRequest, sharing its url and data map and holding the JS
 * engine, style model and error state that are filled in after the request.
 */
package com.cytavel.magiccube.v2.preload

import com.cytavel.magiccube.model.StyleModel
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.js.IJsEngine
import org.codehaus.jackson.annotate.JsonIgnoreType

/**
 * 默认的metaData实现类。
 * 包含该请求后续可能用到的参数
 */
@JsonIgnoreType
class WKMetaData(request: WKRequest) : IMetaData {
    override val url = request.url
    override val data = request.data
    override var jsEngine: IJsEngine? = null
    override var styleModel: StyleModel? = null
    override var errorCode = DSLParser.ErrorCode.SUCCESS
    /**
     * This default stays even when errorCode is SUCCESS, since isSuccess reads only errorCode.
     */
    override var errorMessage = "未知错误"
    override val isSuccess: Boolean
        get() = (errorCode == DSLParser.ErrorCode.SUCCESS)
}
