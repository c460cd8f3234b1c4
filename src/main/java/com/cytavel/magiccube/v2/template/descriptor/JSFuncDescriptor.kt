/*
 * Calls a named JS function on the object handle when the handle resolves, and reports the error
 * together with the arguments when resolution fails. Nothing is returned.
 */
package com.cytavel.magiccube.v2.template.descriptor

import com.cytavel.magiccube.v2.ext.log
import com.cytavel.magiccube.v2.js.IVoidFuncDescriptor
import com.cytavel.magiccube.v2.js.wrapper.WKJSObject

/**
 *
 * @desc : js 执行方法描述符
 */
class JSFuncDescriptor : BaseFunctionDescriptor(), IVoidFuncDescriptor {
    override fun onSuccess(objHandle: WKJSObject?) {
        val nanoSeconds = System.currentTimeMillis()
        objHandle?.apply {
            // Skipped silently when the handle is null or the name is not a function there, yet
            // the duration is still logged.
            if (isFunction(functionName)) {
                val wkJSArray = buildJsArray()
                callVoidFunction(functionName, wkJSArray)
            }
        }
        val duration: Long = System.currentTimeMillis() - nanoSeconds
        log("Thread[${Thread.currentThread().name}] invokeMethod $functionName() >>  duration: $duration")
    }

    override fun onError(t: Throwable) {
        reportError(t)
    }
}
