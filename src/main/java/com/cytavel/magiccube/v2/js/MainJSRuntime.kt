package com.cytavel.magiccube.v2.js

import com.cytavel.magiccube.v2.js.bridges.wk.IWKVoidBridge
import com.cytavel.magiccube.v2.js.bridges.wk.MainJsObject
import com.cytavel.magiccube.v2.js.wrapper.WKJSObject

/**
 * The runtime of one card's logic: the card's script is an object ({ data, onCreated, onUpdated,
 * methods ... }) made in MainJSEngine's context; the bridges are its native functions, the card's
 * data and params are set on it.
 */
class MainJSRuntime : IMainJSRuntime {
    private val bridgeMap = LinkedHashMap<String, IWKVoidBridge>()
    private var main: WKJSObject? = null
    private var params: Map<String, String> = emptyMap()

    override val wkObject: WKJSObject?
        get() = main ?: throw IllegalStateException("the card's script is not loaded")

    override val bridges: Map<String, IWKVoidBridge>
        get() = bridgeMap

    override val globalData: HashMap<String, Any?>
        get() = HashMap<String, Any?>(wkObject?.getObjectMap(DATA) ?: emptyMap())

    override fun registerBridge(wkBridge: IWKVoidBridge) {
        bridgeMap[wkBridge.getName()] = wkBridge
        main?.let { install(it, wkBridge) }
    }

    override fun registerVoidFunc(descriptor: IVoidFuncDescriptor) {
        try {
            descriptor.onSuccess(wkObject)
        } catch (t: Throwable) {
            descriptor.onError(t)
        }
    }

    override fun load(logic: String, data: HashMap<String, Any?>) {
        val context = MainJSEngine.getInstance().engine
        val loaded = WKJSObject(context.executeObjectScript("($logic)", SCRIPT_NAME))
        val cardData = HashMap<String, Any>()
        loaded.getObjectMap(DATA)?.let { cardData.putAll(it) }
        data.forEach { (key, value) -> if (value != null) cardData[key] = value }
        loaded.setMap(DATA, cardData)
        loaded.setMap(PARAMS, HashMap<String, Any>(params))
        main = loaded
        bridgeMap.values.forEach { install(loaded, it) }
    }

    override fun setParams(params: Map<String, String>) {
        this.params = params
        main?.setMap(PARAMS, HashMap<String, Any>(params))
    }

    override fun callOnCreated() {
        main?.callVoidFunction(ON_CREATED, null)
    }

    override fun callOnUpdated() {
        main?.callVoidFunction(ON_UPDATED, null)
    }

    private fun install(target: WKJSObject, bridge: IWKVoidBridge) {
        target.setJavaCallback(bridge.getName()) { _, args ->
            bridge.handle(MainJsObject(target), args.getObject(0), args)
        }
        bridge.onAttach()
    }

    private companion object {
        const val SCRIPT_NAME = "card.js"
        const val DATA = "data"
        const val PARAMS = "params"
        const val ON_CREATED = "onCreated"
        const val ON_UPDATED = "onUpdated"
    }
}
