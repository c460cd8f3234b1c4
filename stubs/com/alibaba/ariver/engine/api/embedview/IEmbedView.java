// Stand-in for the Ariver embed view type (not served): a native view a page embeds by tag.
package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IEmbedView {
    String getType();

    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    Bitmap getSnapshot();

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onDestroy();

    void onEmbedViewVisibilityChanged(int visibility);

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onWebViewPause();

    void onWebViewResume();

    void onReceivedMessage(String action, JSONObject param, BridgeCallback callback);

    void onReceivedRender(JSONObject data, BridgeCallback callback);

    void onCreate(Map<String, String> initParams);

    void onParamChanged(String[] names, String[] values);

    void sendEvent(String eventName, JSONObject data, IEmbedCallback callback);

    // Views drawn into a surface of the web view (a canvas) take these; other views leave the
    // surface alone, and the web view may release it at once.
    default void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> effectObserver) {
    }

    default void onSurfaceSizeChanged(Surface surface, int width, int height) {
    }

    default boolean onSurfaceDestroyed(Surface surface) {
        return true;
    }
}
