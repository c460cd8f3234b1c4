// Stand-in for the mPaaS web view embed/scroll listener type (not served); MRAPWebViewListener implements it.
package com.mpaas.mriver.nebula.api.webview;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

import java.util.Map;

public interface APWebViewListener {
    void onDetachedFromWindow();
    Bitmap getSnapshot(int viewId, int viewType, String tag, String params, Map<String, String> extras);
    IEmbedViewManager getEmbedViewManager();
    View getEmbedView(int viewId, int viewType, String tag, String params, Map<String, String> extras);
    void onEmbedViewParamChanged(int viewId, int viewType, String tag, String params, Map<String, String> extras, String[] keys, String[] values);
    void onEmbedViewAttachedToWebView(int viewId, int viewType, String tag, String params, Map<String, String> extras);
    void onEmbedViewDestory(int viewId, int viewType, String tag, String params, Map<String, String> extras);
    void onEmbedViewDetachedFromWebView(int viewId, int viewType, String tag, String params, Map<String, String> extras);
    void onEmbedViewVisibilityChanged(int viewId, int viewType, String tag, String params, Map<String, String> extras, int visibility);
    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY);
}
