/*
 * Base class for embed views that leaves building and tearing down the view to subclasses through
 * createView and destroyView. onCreate keeps the context for subclasses. On first use, getView
 * calls createView to fill baseView, then returns the result of a further createView call.
 * onDestroy passes baseView to destroyView if one was created, and render messages are answered
 * with success.
 */
package com.cytavel.bifrost.embedview.encounterview;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.embed.IMREmbedView;

import java.util.Map;

/**
 * 自定义EmbedView
 */
public abstract class BaseEmbedView implements IMREmbedView {

    private static final String TAG = "BaseEmbedView";

    /**
     * 上下文对象
     */
    protected Context mContext;
    private Page mPage;
    /**
     * The first view returned by createView. It stays null until createView returns a non-null
     * value, and onDestroy checks it before calling destroyView.
     */
    protected View baseView;

    /**
     * getView may call this more than once for a single request, so subclasses should return a
     * cached instance. A null result makes getView return null.
     */
    public abstract View createView(int i, int i1, String s, String s1, Map<String, String> params);

    /**
     * Called from onDestroy with baseView, and only when that is non-null.
     */
    public abstract void destroyView(View view);

    /**
     * 通知成功结果
     *
     * @param callback
     */
    protected void notifySuccess(BridgeCallback callback) {
        // Sends a success response only when a callback is given.
        if (callback != null) {
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @Override
    public void onCreate(Context context, Page page, IEmbedView iEmbedView) {
        mContext = context;
        mPage = page;
    }

    @Override
    public View getView(int width, int height, String id, String type, Map<String, String> params) {
        RVLogger.d(TAG, "getView, width=" + width + ", height=" + height + ", viewId=" + id + ", type=" + type + ", params=" + params);
        // Only the first successful call fills baseView; later calls keep it.
        if (baseView == null) {
            baseView = createView(width, height, id, type, params);
        }
        // createView returned null, so there is no view to show or to destroy later.
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return null;
        }
        // Returns the result of another createView call rather than baseView itself.
        // HBEmbedEncounterView caches its view, so both are the same object there.
        return createView(width, height, id, type, params);
    }

    @Override
    public void initElementId(String id) {

    }

    @Override
    public void onDestroy() {
        if (baseView == null) {
            RVLogger.e(TAG, "Error: BaseView not initialized");
            return;
        }
        destroyView(baseView);
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visible) {

    }

    @Override
    public void onWebViewResume() {

    }

    @Override
    public void onWebViewPause() {

    }

    @Override
    public void onAttachedToWebView() {

    }

    @Override
    public void onReceivedMessage(String event, JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedMessage: " + event);
    }

    @Override
    public void onReceivedRender(JSONObject data, BridgeCallback callback) {
        RVLogger.d(TAG, "onReceivedRender: " + data);
        notifySuccess(callback);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onDetachedToWebView() {

    }

}
