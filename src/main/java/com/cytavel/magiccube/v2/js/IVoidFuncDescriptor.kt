/*
 * Result callback for a JS void function: a WKJSObject on success, or a Throwable.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.v2.js.wrapper.WKJSObject

/**
 * 描述 JS 中的一个回调方法
 */
interface IVoidFuncDescriptor {
    fun onSuccess(wkObject: WKJSObject?)
    fun onError(error: Throwable)
}
