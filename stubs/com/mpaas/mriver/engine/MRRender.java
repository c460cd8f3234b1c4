// Stand-in for the mPaaS web render (not served): a page shown in the container's web view. The
// page's JS API calls reach the bridge through a script interface ("__mriverBridge.call(name,
// paramsJson, callbackId)") and are answered through window.__mriverCallback(callbackId, result);
// events go to the page as DOM events. The web view's user agent carries what the host app adds
// (ExtEnvironmentProxy).
package com.mpaas.mriver.engine;

import android.os.Bundle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.nebula.api.webview.APWebView;
import com.mpaas.mriver.nebula.api.webview.H5ScrollChangedCallback;
import com.mpaas.mriver.base.proxy.ExtEnvironmentProxy;

public class MRRender implements Render {
    public static final String BRIDGE_NAME = "__mriverBridge";

    private final RVEngine engine;
    private final Activity activity;
    private final Page page;
    private final CreateParams createParams;
    private APWebView webView;
    private ScrollChangedCallback scrollChangedCallback;
    private MROverScrollListener overScrollListener;
    private int pageStatus;
    private String currentUri;

    public MRRender(RVEngine engine, Activity activity, Page page, CreateParams createParams) {
        this.engine = engine;
        this.activity = activity;
        this.page = page;
        this.createParams = createParams != null ? createParams : new CreateParams();
    }

    @Override
    public void init() {
        if (engine != null) {
            engine.getEngineRouter().addRender(this);
        }
        webView = WebViewFactoryWrapper.createWebView(activity, page);
        ExtEnvironmentProxy environment = RVProxy.get(ExtEnvironmentProxy.class, true);
        if (environment != null && environment.getUserAgent() != null && webView != null && webView.getSettings() != null) {
            webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + environment.getUserAgent());
        }
        if (webView == null) {
            return;
        }
        // the page's files come from its package (MRWebViewClient asks the ResourceLoadPoint)
        webView.setWebViewClient(new MRWebViewClient(page));
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(String name, String params, final String callbackId) {
                callBridge(name, params, callbackId);
            }
        }, BRIDGE_NAME);
        webView.setOnScrollChangedCallback(new H5ScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y) {
                if (scrollChangedCallback != null) {
                    scrollChangedCallback.onScroll(x, y);
                }
            }
        });
    }

    private void callBridge(String name, String params, final String callbackId) {
        NativeCallContext context = new NativeCallContext.Builder()
                .node(page).name(name).params(JSON.parseObject(params)).build();
        new DefaultApiContext(page, null).callBridgeApi(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject result, boolean keep) {
                final String script = "window.__mriverCallback && window.__mriverCallback("
                        + JSON.toJSONString(callbackId) + "," + (result == null ? "{}" : result.toJSONString()) + ")";
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.evaluateJavascript(script, null);
                        }
                    }
                });
            }
        }, false);
    }

    /** Sends an event to the page as a DOM event whose detail is the data. */
    public void sendToRender(String event, JSONObject data) {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSON.toJSONString(event)
                + ",{detail:" + (data == null ? "{}" : data.toJSONString()) + "}))", null);
    }

    /** Events sent through the bridge reach the page as sendToRender's DOM events. */
    @Override
    public RenderBridge getRenderBridge() {
        if (webView == null) {
            return null;
        }
        return new RenderBridge() {
            @Override
            public void sendToRender(RenderCallContext context, SendToRenderCallback callback) {
                MRRender.this.sendToRender(context.getAction(), context.getParam());
                if (callback != null) {
                    callback.onCallBack(null);
                }
            }
        };
    }

    public APWebView getWebView() {
        return webView;
    }

    @Override
    public Page getPage() {
        return page;
    }

    @Override
    public String getCurrentUri() {
        return currentUri;
    }

    @Override
    public Bundle getStartParams() {
        return engine == null ? null : engine.getStartParams();
    }

    @Override
    public RVEngine getEngine() {
        return engine;
    }

    public CreateParams getCreateParams() {
        return createParams;
    }

    public void updatePageStatus(int status) {
        this.pageStatus = status;
    }

    public int getPageStatus() {
        return pageStatus;
    }

    public void setOverScrollListener(MROverScrollListener listener) {
        this.overScrollListener = listener;
    }

    public MROverScrollListener getOverScrollListener() {
        return overScrollListener;
    }

    @Override
    public View getView() {
        return webView == null ? null : webView.getView();
    }

    @Override
    public String getRenderId() {
        return String.valueOf(page.getNodeId());
    }

    @Override
    public int getPageId() {
        return (int) page.getNodeId();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void load(LoadParams params) {
        if (params != null && params.url != null) {
            currentUri = params.url;
        }
        if (webView != null && params != null && params.url != null) {
            webView.loadUrl(params.url);
        }
    }

    @Override
    public String getUserAgent() {
        return webView == null || webView.getSettings() == null ? null : webView.getSettings().getUserAgentString();
    }

    @Override
    public int getScrollY() {
        return webView == null ? 0 : webView.getScrollY();
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {
        this.scrollChangedCallback = callback;
    }

    @Override
    public Bitmap getCapture(int captureType) {
        View view = getView();
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        if (engine != null) {
            engine.getEngineRouter().removeRender(this);
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
