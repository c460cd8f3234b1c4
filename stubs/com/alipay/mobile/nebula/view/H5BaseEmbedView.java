// Stand-in for the mPaaS H5 container's embedded native view (not served): a native view that a page places
// by tag. The container (host) calls onCreate with the page's context and page, asks getView for the view,
// and passes the page's lifecycle, messages and render data on to it.
package com.alipay.mobile.nebula.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class H5BaseEmbedView {
    protected WeakReference<Context> mContext = new WeakReference<>(null);
    protected WeakReference<H5Page> mH5Page = new WeakReference<>(null);

    public void onCreate(Context context, H5Page h5Page) {
        mContext = new WeakReference<>(context);
        mH5Page = new WeakReference<>(h5Page);
    }

    public abstract View getView(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params);

    public abstract View getSpecialRestoreView(int width, int height, String viewId, String type,
                                               Map<String, String> params);

    public abstract void triggerPreSnapshot();

    public abstract void onEmbedViewAttachedToWebView(int width, int height, String viewId, String type,
                                                      Map<String, String> params);

    public abstract void onEmbedViewDetachedFromWebView(int width, int height, String viewId, String type,
                                                        Map<String, String> params);

    public abstract void onEmbedViewDestory(int width, int height, String viewId, String type,
                                            Map<String, String> params);

    public abstract void onEmbedViewParamChanged(int width, int height, String viewId, String type,
                                                 Map<String, String> params, String[] names, String[] values);

    public abstract void onEmbedViewVisibilityChanged(int width, int height, String viewId, String type,
                                                      Map<String, String> params, int visibility);

    public abstract void onWebViewResume();

    public abstract void onWebViewPause();

    public abstract void onWebViewDestory();

    /** A message the page sends to the view (play, pause, ...). */
    public abstract void onReceivedMessage(String actionType, JSONObject data, H5BridgeContext bridgeContext);

    /** The view's attributes as the page renders it. */
    public abstract void onReceivedRender(JSONObject data, H5BridgeContext bridgeContext);
}
