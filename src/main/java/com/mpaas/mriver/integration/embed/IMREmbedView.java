package com.mpaas.mriver.integration.embed;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Contract for components hosted by MRComponentView. Instances are created by reflection from a
 * type, so implementations need a public no-argument constructor, and initElementId is called
 * before onCreate.
 */
public interface IMREmbedView {
    View getView(int i, int i2, String str, String str2, Map<String, String> map);

    void initElementId(String str);

    void onAttachedToWebView();

    void onCreate(Context context, Page page, IEmbedView iEmbedView);

    void onDestroy();

    void onDetachedToWebView();

    void onEmbedViewVisibilityChanged(int i);

    void onReceivedMessage(String str, JSONObject jSONObject, BridgeCallback bridgeCallback);

    void onReceivedRender(JSONObject jSONObject, BridgeCallback bridgeCallback);

    void onRequestPermissionResult(int i, String[] strArr, int[] iArr);

    void onWebViewPause();

    void onWebViewResume();
}
