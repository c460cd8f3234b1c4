/*
 * Static entry points into the engine: turning on the debug console, registering custom bridge
 * extensions against a scope, pushing events to a page's render and fixing a fallback user agent.
 * Each call goes straight to the kernel services or the Mriver config and keeps no state of its
 * own.
 */
package com.mpaas.mriver.api.engine;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.Scope;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.proxy.ExtEnvironmentProxy;

/**
 * <p>小程序引擎API</p>
 * */
public final class MriverEngine {

    private MriverEngine() {

    }

    /**
     *
     * 开启小程序的调试面板
     *
     */
    public static void enableDebugConsole() {
        // Sets the debug menu flag and then adds a fixed package id to the global package pool.
        Mriver.setConfig("mriver_show_debug_menu", "YES");
        GlobalPackagePool.getInstance().add("68687029");
    }

    /**
     *
     * 注册自定义的 BridgeExtension，作用域为 App
     *
     * @param bridgeClass
     *
     */
    public static void registerBridge(Class<? extends BridgeExtension> bridgeClass) {
        // Without a scope argument the extension is registered with App as its scope.
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().register(bridgeClass, App.class);
    }

    /**
     *
     * 注册自定义的 BridgeExtension，作用域由 scopeClass 指定
     *
     * @param bridgeClass
     * @param scopeClass
     *
     */
    public static void registerBridge(Class<? extends BridgeExtension> bridgeClass, Class<? extends Scope> scopeClass) {
        RVProxy.get(RVExtensionService.class).getExtensionManager().getExtensionRegistry().register(bridgeClass, scopeClass);
    }

    /**
     * 向页面的 render 发送消息。
     *
     * @param page
     * @param event
     * @param data
     * @param callback
     */
    public static void sendToRender(Page page, String event, JSONObject data, final SendToRenderCallback callback) {
        // With no page or no render nothing is sent, and the callback, if any, receives
        // {"result":"error"} synchronously.
        if (page == null || page.getRender() == null) {
            if(callback != null) {
                JSONObject result = new JSONObject();
                result.put("result", "error");
                callback.onCallBack(result);
            }
            return;
        }
        JSONObject jsonObject = null;
        // A non-null payload is wrapped under the key data, so {a:1} is sent as {data:{a:1}}; null
        // data sends a null object.
        if (data != null) {
            jsonObject = new JSONObject();
            jsonObject.put("data", data);
        }
        EngineUtils.sendToRender(page.getRender(), event, jsonObject, callback);
    }

    /**
     *
     * 设置一个自定义的兜底的userAgent。
     *
     * @param userAgent
     *
     */
    public static void setUserAgent(final String userAgent) {
        // Each call registers a new anonymous proxy that returns the captured string for every
        // getUserAgent request.
        Mriver.setProxy(ExtEnvironmentProxy.class, new ExtEnvironmentProxy() {
            @Override
            public String getUserAgent() {
                return userAgent;
            }
        });
    }
}
