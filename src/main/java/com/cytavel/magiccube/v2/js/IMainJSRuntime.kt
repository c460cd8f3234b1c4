/*
 * Contract for the runtime that holds loaded card logic; unlike IJsEngine, its load takes no
 * withWkObject flag, and it exposes wkObject, whose getter may throw.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.v2.js.bridges.wk.IWKVoidBridge
import com.cytavel.magiccube.v2.js.wrapper.WKJSObject

/**
 * 卡片逻辑脚本的主 JS 运行时
 */
interface IMainJSRuntime {
    @get:Throws(Throwable::class)
    val wkObject: WKJSObject?

    fun registerVoidFunc(descriptor: IVoidFuncDescriptor)

    fun registerBridge(wkBridge: IWKVoidBridge)

    fun load(logic: String, data: HashMap<String, Any?>)

    fun setParams(params: Map<String, String>)

    val bridges: Map<String, IWKVoidBridge>

    @get:Throws(Throwable::class)
    val globalData: HashMap<String, Any?>

    fun callOnCreated()

    fun callOnUpdated()
}
