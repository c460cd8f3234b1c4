/*
 * Abstract base for native services that web pages call through the hybrid bridge.
 * HybridServiceManager creates each subclass, sets serviceManager and then calls onCreate. After
 * that, the service reaches the page, host and activity only through that manager. Results go back
 * to the page through the nested JsCallbackHandler, which loads a javascript:callBack(...) URL
 * carrying a HyCallBack. Once onDestroy has run, every later callback does nothing.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.dalbelio.hybrid.host.HybridHost;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.umeng.umcrash.UMCrash;

import org.json.JSONObject;

/**
 * <p>
 * HybridService基类.你可以继承这个类.用来处理hybrid调用
 */

public abstract class BaseHybridService {

    /**
     * The manager's factory sets this right after creation and before onCreate. Every helper below
     * that reaches the web view, host or activity dereferences it, so a service built any other
     * way must set it first.
     */
    public HybridServiceManager serviceManager;
    private JsCallbackHandler jsCallbackHandler;

    /**
     * 生命周期，创建，client收到web指令后调用
     * @param host 一个Context的host
     */
    protected void onCreate(HybridHost host) {
    }

    /**
     * 生命周期，被销毁，相当于activity的onDestroy
     */
    public void onDestroy(){
        // Read by invokeHyCallback and by the manager's activity-result routing, so a destroyed
        // service neither writes to the page nor receives results.
        this.isDestroy = true;
    }

    private boolean isDestroy;

    public boolean isDestroy() {
        return isDestroy;
    }

    /**
     * 给js回调用的JsCallbackHandler
     */
    protected JsCallbackHandler getJsCallbackHandler() {
        // Created on first use and then reused for the rest of the service's life.
        if (jsCallbackHandler == null) {
            jsCallbackHandler = new JsCallbackHandler();
        }
        return jsCallbackHandler;
    }
    /**
     * Js回调Handler
     */
    public class JsCallbackHandler {


        /**
         * @param jsonData JsonObject or JsonArray data
         */
        public void callbackOk(String jsonData, String callbackId) {
            invokeHyCallback(HybridCode.OK.getCode(), jsonData, HybridCode.OK.getMsg(), callbackId);
        }

        public void callbackOk(JSONObject jsonData, String callbackId) {
            String object = jsonData == null ? null : jsonData.toString();
            invokeHyCallback(HybridCode.OK.getCode(), object, HybridCode.OK.getMsg(), callbackId);
        }
        /**
         * 自定义失败信息
         * @param jsonData JsonObject or JsonArray data
         */
        public void callbackFail(String jsonData, String msg, String callbackId) {
            invokeHyCallback(HybridCode.FAIL.getCode(), jsonData, msg, callbackId);
        }
        /**
         * 自定义失败信息，回调jsonObject
         */
        public void callbackFail(JSONObject data, String message, String callbackId) {
            String object = data == null ? null : data.toString();
            invokeHyCallback(HybridCode.FAIL.getCode(), object, message, callbackId);
        }
        /**
         * 默认失败
         */
        public void callbackFail(String callbackId) {
            invokeHyCallback(HybridCode.FAIL.getCode(), null, HybridCode.FAIL.getMsg(), callbackId);
        }
        private void invokeHyCallback(int code, String data, String msg, String callbackId) {
            // Every public callback method funnels through here, so this one check silences them
            // all after onDestroy.
            if(isDestroy){// service already destroyed, the JS callback is not executed
                return;
            }
            HyCallBack hyCallBack = new HyCallBack();
            hyCallBack.setCode(code);
            // The JSON text is turned back into an object with JsonUtils before the whole
            // HyCallBack is serialised again below.
            hyCallBack.setData(JsonUtils.jsonToObject(data, Object.class));
            hyCallBack.setMsg(msg);
            // Without a callbackId the page has nothing to match the answer to, so the callback is
            // built but never sent.
            if (!TextUtils.isEmpty(callbackId)) {
                hyCallBack.setCallbackId(callbackId);
                String dataUrlJson = JsonUtils.objectToJson(hyCallBack);
                getWebView().loadUrl("javascript:callBack(" + dataUrlJson + ")");
            }

        }

    }

    /**
     * 获取web的指针
     */
    protected IWebView getWebView() {
        return serviceManager.getWebView();
    }

    /**
     * Makes this service the one that handleOnActivityResult routes to, like
     * startActivityForResult below but without launching anything.
     */
    public void setHybridService() {
        serviceManager.setHybridService(this);
    }

    /**
     * 打开Activity
     */
    public void startActivityForResult(Intent intent, int requestCode) {
       // The manager records this service before the host launches, so the later result is routed
       // back here.
       serviceManager.startActivityFromHybridService(this, intent, requestCode);
    }

    /**
     * 获取HybridHost
     */
    protected HybridHost getHost() {
        return serviceManager.getHybridHost();
    }

    /**
     * 获取context
     */
    protected Activity getActivity() {
        return serviceManager.getActivity();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 第三方异常处理,输出到第三方统计
     * @param cause 异常
     * @param tag 日志标签
     */
    protected void traceException(Exception cause, String tag) {
        UMCrash.generateCustomLog(cause, tag);
    }

}
