/*
 * Defines what a native child component must provide to be hosted by MRComponentView. The host
 * creates it by reflection, calls initElementId and then onCreate, and gets its view through
 * getView. After that it passes on render data, bridge messages, permission results and each web
 * view lifecycle and visibility change.
 */
package com.mpaas.mriver.integration.embed;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IMREmbedView {
    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    void initElementId(String elementId);

    void onAttachedToWebView();

    void onCreate(Context context, Page page, IEmbedView embedView);

    void onDestroy();

    void onDetachedToWebView();

    void onEmbedViewVisibilityChanged(int visibility);

    void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback);

    void onReceivedRender(JSONObject data, BridgeCallback callback);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onWebViewPause();

    void onWebViewResume();
}
