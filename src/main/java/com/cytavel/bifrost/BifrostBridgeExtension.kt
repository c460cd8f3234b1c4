/*
 * Exposes two bridge actions to tiny apps and hands each call to a BaseBiFrostPlugin created on
 * demand. Both actions look up a plugin class name in the map loaded from the JS bridge service;
 * bifrost also falls back to a module-keyed class map. doAction keeps the created plugin,
 * initializes it and forwards the request, and onFinalized later finalizes that kept plugin.
 */
package com.cytavel.bifrost

import com.alibaba.ariver.app.api.App
import com.alibaba.ariver.app.api.Page
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest
import com.alibaba.ariver.engine.api.bridge.model.ApiContext
import com.alibaba.ariver.kernel.api.annotation.ActionFilter
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension
import com.alibaba.fastjson.JSONObject
import com.cytavel.bifrost.delegate.BifrostTinyAppDelegate
import com.cytavel.bifrost.jsbridge.services.BaseBiFrostPlugin
import com.cytavel.bifrost.jsbridge.services.BiFrostJSBridgeServiceManager
import com.cytavel.bifrost.manager.BifrostBridgeManager
import com.cytavel.bifrost.services.IBifrostTinyAppDelegate
import com.mpaas.mriver.api.engine.MriverEngine

class BifrostBridgeExtension: SimpleBridgeExtension() {

    /**
     * Holds only the most recently dispatched plugin; each doAction call overwrites it.
     */
    var mCurrentBridge: BaseBiFrostPlugin? = null

    @ActionFilter
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun shareTinyAppMsg(
        @BindingApiContext apiContext: ApiContext,
        @BindingRequest params: JSONObject,
        @BindingCallback callback: BridgeCallback,
        @BindingNode(App::class) app: App,
        @BindingNode(Page::class) page: Page) {
        // With no JS bridge service, or a null result, an empty map is used, so nothing runs and
        // no response is sent.
        val jsBridgeClass = BiFrostJSBridgeServiceManager.getBiFrostJSBridgeService()?.loadTinyJSBridge()?: hashMapOf()
        if (jsBridgeClass.containsKey("shareTinyAppMsg")){
            val className = jsBridgeClass["shareTinyAppMsg"]
            className?.let {
                // Reflection needs a public no-arg constructor and a BaseBiFrostPlugin subclass;
                // otherwise the exception, or a ClassCastException, reaches the caller.
                val name = Class.forName(it)
                val newInstance = name.newInstance() as BaseBiFrostPlugin
                doAction(newInstance, apiContext, params, callback, app, page)
            }
        }
    }

    @ActionFilter
    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    fun bifrost(
        @BindingApiContext apiContext: ApiContext,
        @BindingRequest params: JSONObject,
        @BindingCallback callback: BridgeCallback,
        @BindingNode(App::class) app: App,
        @BindingNode(Page::class) page: Page) {

        // For example, params {type:"x", module:"m"} with no "x" entry falls through to the class
        // registered for "m".
        val type = params["type"]
        val jsBridgeClass = BiFrostJSBridgeServiceManager.getBiFrostJSBridgeService()?.loadTinyJSBridge()?: hashMapOf<String,String>()

        if (jsBridgeClass.containsKey(type)) {
            val className = jsBridgeClass[type]
            className?.let {
                val name = Class.forName(it)
                doAction(name.newInstance()  as BaseBiFrostPlugin,apiContext, params, callback, app, page)
            }
        } else {
            val module = params["module"]
            // Values in this map are already classes, so no Class.forName is needed; if neither
            // type nor module matches, the callback is never invoked.
            val serviceMap= BifrostBridgeManager.instance.getBifrostBridgeServiceMap()
            if (serviceMap.containsKey(module)){
                serviceMap[module]?.let {
                    doAction(it.newInstance() as BaseBiFrostPlugin, apiContext, params, callback, app, page)
                }
            }
        }
    }

    private fun doAction(
        bridge: BaseBiFrostPlugin,
        apiContext: ApiContext,
        params: JSONObject,
        callback: BridgeCallback,
        app: App,
        page: Page) {
        // The plugin is kept and initialized before the activity check, so without an activity it
        // is still finalized later but never gets doAction.
        mCurrentBridge = bridge
        bridge?.onInitialized()

        if (apiContext.activity == null) {
            return
        }

        // The delegate wraps the calling page and app so the plugin can act on the tiny app that
        // made the request.
        val delegate = BifrostTinyAppDelegate(page, app)
        bridge.doAction(
                apiContext.activity!!,
                apiContext.appId,
                params,
                { result -> callback.sendJSONResponse(result) },
                delegate as IBifrostTinyAppDelegate
            )
    }

    override fun onInitialized() {
        super.onInitialized()
    }

    override fun onFinalized() {
        super.onFinalized()
        // Plugins replaced earlier in mCurrentBridge are not finalized here.
        if (mCurrentBridge != null) {
            mCurrentBridge!!.onFinalized()
        }
    }


    companion object{
        /**
         * 注册Bifrost服务
         */
        fun registerBridge(){
            // Registering the class lets the engine route the annotated action methods to this
            // extension.
            MriverEngine.registerBridge(BifrostBridgeExtension::class.java)
        }
    }

}
