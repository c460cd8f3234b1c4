/*
 * Base for descriptors that carry a function name, an argument list and a SessionResult.
 * Subclasses call buildJsArray to hand the args to the main JS engine and reportError to record a
 * failure with the args serialized as JSON.
 */
package com.cytavel.magiccube.v2.template.descriptor

import com.alibaba.fastjson.JSONArray
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.v2.js.JSHelper
import com.cytavel.magiccube.v2.js.MainJSEngine
import com.cytavel.magiccube.v2.js.wrapper.WKJSArray
import com.cytavel.magiccube.v2.reports.session.SessionResult

/**
 * @desc : 方法描述符基类
 */
open class BaseFunctionDescriptor {
    var args: List<Any?>? = null

    var sessionResult: SessionResult? = null

    var functionName: String = ""

    protected fun reportError(
        t: Throwable,
    ) {
        // errorMsg stays empty when args are null or empty, or when serialization throws, because
        // that exception is swallowed; the report is skipped when sessionResult is null.
        var errorMsg = ""
        if (!args.isNullOrEmpty()) {
            try {
                errorMsg = JSONArray.toJSONString(args)
            } catch (e: Throwable) {
            }
        }
        sessionResult?.reportMethodCall(
            DSLParser.ErrorCode.ERROR_BASIC_FUNCTION_ERROR_CODE,
            t.toString(),
            functionName,
            errorMsg
        )
    }

    /**
     * Returns null for null or empty args, so the JS call then receives no argument array.
     */
    protected fun buildJsArray(): WKJSArray? {
        val list = args
        if (!list.isNullOrEmpty()) {
            return WKJSArray(
                MainJSEngine.getInstance().engine,
                null,
                JSHelper.toJSArray(
                    list,
                    MainJSEngine.getInstance().engine
                )
            )
        }
        return null
    }
}
