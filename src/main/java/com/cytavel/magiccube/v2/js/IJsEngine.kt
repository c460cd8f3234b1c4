/*
 * Contract for a card script engine: register bridges and void callbacks, load the logic with its
 * data map, fire the created and updated hooks, and evaluate standalone expressions.
 */
package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.v2.js.bridges.wk.IWKVoidBridge

interface IJsEngine {
    @get:Throws(Throwable::class)
    val globalData: HashMap<String, Any?>
    fun registerVoidFunc(descriptor: IVoidFuncDescriptor)

    fun registerBridge(wkBridge: IWKVoidBridge)

    @Throws(Throwable::class)
    fun load(logic: String, data: HashMap<String, Any?>, withWkObject: Boolean)

    fun setParams(params: Map<String, String>)

    fun callOnCreated()

    fun callOnUpdated()

    val bridges: Map<String, IWKVoidBridge>

    fun evaluate(script: String?): Any?
}
