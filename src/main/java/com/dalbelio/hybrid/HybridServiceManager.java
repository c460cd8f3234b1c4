/*
 * Links a page to native services for one page container, backed by a plain WebView or by an
 * APWebView with its H5Page. Which constructor was used decides which view field is set. Most
 * IWebView methods forward to whichever view is set and fall back to a neutral value when neither
 * is. handle() is the entry for a page call: it looks up or creates the named service through the
 * inner factory, then posts the method invocation to the main thread via ServiceInfoCache.
 * Failures before that point are answered by loading a javascript:callBack(...) URL.
 */
package com.dalbelio.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.webview.APWebView;
import com.dalbelio.hybrid.control.HyProto;
import com.dalbelio.hybrid.control.HybridCode;
import com.dalbelio.hybrid.core.HybridServiceFactory;
import com.dalbelio.hybrid.core.HybridServiceInflater;
import com.dalbelio.hybrid.core.ServiceInfoCache;
import com.dalbelio.hybrid.entity.HyCallBack;
import com.dalbelio.hybrid.entity.HyCallEntity;
import com.dalbelio.hybrid.host.HybridHost;
import com.dalbelio.hybrid.mananger.ActivityResultManager;
import com.dalbelio.hybrid.mananger.BifrostStartupManager;
import com.dalbelio.hybrid.mananger.UBTManager;
import com.dalbelio.hybrid.plugin.CytaVelH5TitleView;
import com.cytavel.bifrost.services.BiFrostServiceManager;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

public class HybridServiceManager implements IWebView {

    private static final String NEB_TAG = "Nebula";
    /**
     * Service invocations are posted here so they run on the main looper whatever thread handle
     * was called on; onDestroy empties its queue.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The single service that handleOnActivityResult routes to. Each
     * startActivityFromHybridService or setHybridService call replaces it, so only the latest
     * requester receives results.
     */
    private BaseHybridService startActivityService;
    private HybridHost hybridHost;
    /**
     * Each constructor sets only one of webView or apWebView; h5Page goes with apWebView and stays
     * null on the plain WebView path.
     */
    private H5Page h5Page;
    private APWebView apWebView;
    private WebView webView;
    private Activity activity;
    private HybridServiceFactory factory;
    /**
     * Keyed by the classMap string sent by the page and filled only by CacheHybridServiceFactory,
     * so each classMap maps to one instance for this manager's lifetime.
     */
    private Map<String, BaseHybridService> serviceCache;
    /**
     * Callback ids already answered by whiteCheckJsCall; a concurrent set, so lookups and adds
     * from different threads need no extra locking.
     */
    private Set<String> whiteScreenCheckCallbackIdSet = new ConcurrentSkipListSet<>();


    /**
     * 构造器
     *
     * @param activity          当前Activity对象
     * @param hybridHost        HybridHost对象
     * @param apWebView         WebView对象
     * @param apWebViewActivity AlipayH5容器对象
     */
    public HybridServiceManager(Activity activity, HybridHost hybridHost, APWebView apWebView, H5Page apWebViewActivity) {
        this.activity = activity;
        this.apWebView = apWebView;
        this.hybridHost = hybridHost;
        this.h5Page = apWebViewActivity;
        this.serviceCache = new HashMap<>();
        // The factory is an inner class that reads serviceCache, so the cache is created first.
        this.factory = new CacheHybridServiceFactory();
    }

    /**
     * 构造器
     *
     * @param activity   当前Activity对象
     * @param hybridHost HybridHost对象
     * @param webView    WebView对象
     */
    public HybridServiceManager(Activity activity, HybridHost hybridHost, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.hybridHost = hybridHost;
        this.serviceCache = new HashMap<>();
        this.factory = new CacheHybridServiceFactory();
    }

    public Activity getActivity() {
        return activity;
    }

    public HybridHost getHybridHost() {
        return hybridHost;
    }

    /**
     * 将结果码回调给H5
     */
    private void hyCallBack(Activity activity, HyProto proto, String callbackId) {
        // Reports only a status code and message, with no data.
        HyCallBack hyCallBack = new HyCallBack();
        hyCallBack.setCode(proto.getCode());
        hyCallBack.setData(null);
        hyCallBack.setMsg(proto.getMsg());
        // No callbackId means the page expects no answer, so nothing is posted.
        if (!TextUtils.isEmpty(callbackId)) {
            hyCallBack.setCallbackId(callbackId);
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the Runnable because the activity may begin
                        // finishing between posting and running.
                        if (!activity.isFinishing()) {
                            loadUrl("javascript:callBack(" + JsonUtils.objectToJson(hyCallBack) + ")");
                        }
                    }
                });
            }
        }
    }

    /**
     * 在主线程调用HybridService中对应的方法
     *
     * @param methodName   HybridService的方法名
     * @param jsonData     H5传递的参数
     * @param javaCallback H5回调的callbackId
     */
    private void invokeHybridServiceMethod(BaseHybridService obj, String methodName, String jsonData, String javaCallback) {
        // The URL is captured before posting, so the service receives the URL current at call time
        // even if the page navigates before the Runnable runs.
        final String webUrl = getUrl();
        final JsCallProto jsCallProto = new JsCallProto(jsonData, javaCallback);
        final ServiceInfoCache.ServiceMethodInfo info = ServiceInfoCache.sInstance.getInfo(obj.getClass());
        // When ServiceInfoCache has no entry for the service class, the page gets NOTEXIST and
        // nothing is posted.
        if (info == null) {
            hyCallBack(activity, HybridCode.NOTEXIST, javaCallback);
        } else {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Matching methodName to a method is done by ServiceInfoCache.invokeService;
                    // this class only decides the thread and the captured URL.
                    info.invokeService(methodName, obj, jsCallProto, webUrl);
                }
            });
        }
    }

    private void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /*--------------------------------------下面是IWebview的默认实现---------------------------------------------*/

    @Override
    public void addJavascriptInterface(Object obj, String interfaceName) {
        // The plain WebView takes precedence, and the call is ignored when neither view is set;
        // the forwarding methods below follow the same order.
        if (webView != null) {
            webView.addJavascriptInterface(obj, interfaceName);
        } else if (apWebView != null) {
            apWebView.addJavascriptInterface(obj, interfaceName);
        }
    }


    @Override
    public boolean canGoBack() {
        if (webView != null) {
            return webView.canGoBack();
        } else if (apWebView != null) {
            return apWebView.canGoBack();
        }
        return false;
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        if (webView != null) {
            return webView.canGoBackOrForward(steps);
        } else if (apWebView != null) {
            return apWebView.canGoBackOrForward(steps);
        }
        return false;
    }

    @Override
    public boolean canGoForward() {
        if (webView != null) {
            return webView.canGoForward();
        } else if (apWebView != null) {
            return apWebView.canGoForward();
        }
        return false;
    }

    @Override
    public void checkLoadH5Time(Long endLoadTime) {
        // The completion time is always recorded, but a report is sent only when an H5Page exists,
        // since it supplies the URL, app id and version.
        BifrostStartupManager.INSTANCE.setH5PageComplete(endLoadTime);
        if (h5Page != null) {
            BifrostStartupManager.INSTANCE.report(h5Page.isTinyApp(), h5Page.getUrl(), h5Page.getPageData().getAppId(), h5Page.getPageData().getAppVersion());
        }
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript(js, callback);
        } else if (apWebView != null) {
            apWebView.evaluateJavascript(js, callback);
        }
    }

    public BaseHybridService findService(String classMap) {
        // Returns only services already created by handle or getService; unlike getService it
        // never creates one, so it returns null for an unseen classMap.
        return serviceCache.get(classMap);
    }

    @Override
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public long getInWebViewTimes() {
        if (apWebView != null && h5Page != null) {
        }
        return 0;
    }

    @Override
    public long getLoadStartTimes() {
        if (apWebView != null) {
        }
        return 0;
    }

    @Override
    public String getOriginalUrl() {
        if (webView != null) {
            return webView.getOriginalUrl();
        } else if (apWebView != null) {
            return apWebView.getOriginalUrl();
        }
        return null;
    }

    @Override
    public int getProgress() {
        if (webView != null) {
            return webView.getProgress();
        } else if (apWebView != null) {
            return apWebView.getProgress();
        }
        return 0;
    }

    public BaseHybridService getService(String classMap) {
        // Delegates to the caching factory: a cache hit is returned as is, a miss creates and
        // caches the service, and null means it could not be created.
        return factory.getService(classMap);
    }

    @Override
    public Bundle getStartParams() {
        // On the plain WebView path this returns the hosting activity's intent extras, which can
        // be null. The H5Page path returns the page params, and with neither view an empty Bundle
        // is returned.
        if (webView != null) {
            return getActivity().getIntent().getExtras();
        } else if (h5Page != null) {
            return h5Page.getParams();
        } else {
            return new Bundle();
        }

    }

    @Override
    public String getSubTitle() {
        // Only the H5Page title bar has a subtitle view; the plain WebView path always yields
        // null.
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            if (h5Page.getH5TitleBar().getSubTitleView() != null) {
                return h5Page.getH5TitleBar().getSubTitleView().getText().toString();
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (webView != null) {
            return webView.getTitle();
        } else if (apWebView != null) {
            return apWebView.getTitle();
        }

        return null;
    }

    @Override
    public String getUrl() {
        if (webView != null) {
            return webView.getUrl();
        } else if (apWebView != null) {
            return apWebView.getUrl();
        }
        return null;
    }

    public IWebView getWebView() {
        // Returns this manager itself, so a service's getWebView().loadUrl goes through the same
        // view selection as every other forwarding call.
        return this;
    }

    @Override
    public WebView getWebkitWebView() {
        return webView;
    }

    @Override
    public void goBack() {
        // With no history left the activity is closed instead, so a back press on the first page
        // leaves the screen.
        if (canGoBack()) {
            if (webView != null) {
                webView.goBack();
            } else if (apWebView != null) {
                apWebView.goBack();
            }
        } else {
            finish();
        }

    }

    @Override
    public void goBackOrForward(int steps) {
        if (webView != null) {
            webView.goBackOrForward(steps);
        } else if (apWebView != null) {
            apWebView.goBackOrForward(steps);
        }

    }

    @Override
    public void goForward() {
        if (webView != null) {
            webView.goForward();
        } else if (apWebView != null) {
            apWebView.goForward();
        }
    }

    /**
     * native调用方法入口
     *
     * @param hymodel H5调用参数
     */
    public void handle(HyCallEntity hymodel) {
        // Tracking happens before the lookup, so calls naming an unknown classMap are tracked too.
        UBTManager.INSTANCE.trackNativeCall(hymodel, getUrl());

        BaseHybridService service = getService(hymodel.getClassMap());
        // A classMap that is unknown or cannot be created is answered with NOTEXIST_CLASSMAP, and
        // the method is never looked up.
        if (service == null) {
            hyCallBack(activity, HybridCode.NOTEXIST_CLASSMAP, hymodel.getCallbackId());
            return;
        }
        invokeHybridServiceMethod(service, hymodel.getMethod(), hymodel.getParams(), hymodel.getCallbackId());
    }

    /**
     * 在Host界面获取返回结果的回调接口
     *
     * @param requestCode startActivityForResult中的requestCode
     * @param resultCode  取值: Activity.RESULT_OK, Activity.RESULT_CANCELED
     * @param data        返回的数据
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are dropped when no service has asked for them or when the requester has been
        // destroyed.
        if (startActivityService != null && !startActivityService.isDestroy()) {
            startActivityService.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isAPWebView() {
        // True only when the APWebView constructor ran with a non-null view.
        return apWebView != null;
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        } else if (apWebView != null) {
            apWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        } else if (apWebView != null) {
            apWebView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void onDestroy() {
        // Pending posted invocations are removed first so none runs after the services are
        // destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        for (BaseHybridService service : serviceCache.values()) {
            service.onDestroy();
        }
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        } else if (apWebView != null) {
            apWebView.reload();
        }
    }

    @Override
    public void removeJavascriptInterface(String interfaceName) {
        if (webView != null) {
            webView.removeJavascriptInterface(interfaceName);
        } else if (apWebView != null) {
            apWebView.removeJavascriptInterface(interfaceName);
        }
    }

    @Override
    public void setBackgroundColor(String color) {
        // Only null or empty colors are filtered out. Any other string goes to Color.parseColor,
        // which accepts forms such as "#RRGGBB" and throws IllegalArgumentException for strings it
        // cannot parse.
        if (h5Page != null && h5Page.getH5TitleBar() != null && !TextUtils.isEmpty(color)) {
            h5Page.getH5TitleBar().getContentBgView().setColor(Color.parseColor(color));
        }
    }

    public void setHybridService(BaseHybridService service) {
        this.startActivityService = service;
    }

    @Override
    public void setOptionMenu(JSONObject object) {
        // Page data must be present because the title bar needs the app id; the menu is made
        // visible right after it is set.
        if (h5Page != null && h5Page.getH5TitleBar() != null && h5Page.getPageData() != null) {
            String appId = h5Page.getPageData().getAppId();
            h5Page.getH5TitleBar().setOptionMenu(appId, object);
            showOptionMenu(true);
        }
    }

    @Override
    public void setOptionMenu(JSONObject object, Runnable runnable) {
        // This variant takes a Runnable and exists only on CytaVelH5TitleView, so other title bar
        // types ignore the call.
        if (h5Page != null && h5Page.getH5TitleBar() instanceof CytaVelH5TitleView) {
            CytaVelH5TitleView titleBar = (CytaVelH5TitleView) h5Page.getH5TitleBar();
            titleBar.setOptionMenu(object, runnable);
            showOptionMenu(true);
        }
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        // The plain WebView path sets the result on the activity directly; the other path passes
        // it to ActivityResultManager together with the page params.
        if (webView != null) {
            getActivity().setResult(resultCode, data);
        } else if (apWebView != null) {
            ActivityResultManager.INSTANCE.setResult(resultCode, data, h5Page.getParams());
        }
    }

    @Override
    public void setStatusBar(String color, boolean lightMode, boolean immersive) {
        if (h5Page != null && h5Page.getH5TitleBar() instanceof CytaVelH5TitleView) {
            CytaVelH5TitleView titleBar = (CytaVelH5TitleView) h5Page.getH5TitleBar();
            titleBar.setStatusBar(color, lightMode, immersive);
        }
    }

    @Override
    public void setSubTitle(String subtitle) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().setSubTitle(subtitle);
        }
    }

    @Override
    public void setTitle(String title) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().setTitle(title);
        }

    }

    @Override
    public void showBackButton(boolean visible) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().showBackButton(visible);
        }
    }

    @Override
    public void showBackHome(boolean visible) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().showBackHome(visible);
        }
    }

    @Override
    public void showCloseButton(boolean visible) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().showCloseButton(visible);
        }
    }

    @Override
    public void showLoadingView(boolean show, String msg) {
        if (h5Page != null && h5Page.getH5LoadingView() != null) {
            // msg is applied only when showing; hiding leaves the last text in the loading view.
            if (show) {
                h5Page.getH5LoadingView().setVisibility(View.VISIBLE);
                h5Page.getH5LoadingView().setText(msg);
            } else {
                h5Page.getH5LoadingView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showOptionMenu(boolean visible) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().showOptionMenu(visible);
        }
    }

    @Override
    public void showTitleLoading(boolean visible) {
        if (h5Page != null && h5Page.getH5TitleBar() != null) {
            h5Page.getH5TitleBar().showTitleLoading(visible);
        }
    }

    @Override
    public void showTitleView(boolean isShowTitle) {
        if (h5Page != null && h5Page.getH5TitleBar() instanceof CytaVelH5TitleView) {
            CytaVelH5TitleView titleBar = (CytaVelH5TitleView) h5Page.getH5TitleBar();
            titleBar.showTitleBar(isShowTitle);
        }
    }

    /**
     * 该方法的功能,和startActivityForResult一样
     *
     * @param service     BaseHybridService
     * @param intent      intent对象
     * @param requestCode requestCode
     */
    public void startActivityFromHybridService(BaseHybridService service, Intent intent, int requestCode) {
        // Recorded before the host launches, so handleOnActivityResult later routes the result for
        // this request to this service.
        this.startActivityService = service;
        hybridHost.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startH5App(String appId, Bundle bundle) {
        // A null bundle is replaced so the launcher always receives one; without an activity
        // nothing is launched.
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (activity != null){
            BiFrostServiceManager.getBiFrostService().startHelloH5App(
                    activity,
                    appId,
                    bundle);
        }
    }

    @Override
    public void startH5Url(String url, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (activity != null){
            BiFrostServiceManager.getBiFrostService().startHelloH5Url(
                    activity,
                    url,
                    bundle);
        }
    }

    @Override
    public void whiteCheckJsCall(String callbackId, String func) {

        // Both the callback id and the page function name are needed to build the call, so missing
        // either one only logs an error.
        if (TextUtils.isEmpty(callbackId) || TextUtils.isEmpty(func)) {
            Logger.errorTagged(NEB_TAG, "参数异常");
            return;
        } else {
            Logger.debugTagged(NEB_TAG, "whiteCheckJsCall callbackId:" + callbackId);
            // Each callbackId is answered at most once; a repeat returns without touching the
            // page.
            if (whiteScreenCheckCallbackIdSet.contains(callbackId)) {
                return;
            } else {
                try {
                    HyCallBack hyCallBack = new HyCallBack();
                    hyCallBack.setCode(HybridCode.OK.getCode());
                    org.json.JSONObject data = new org.json.JSONObject();
                    // The payload is fixed: status 0, the current URL and interval 0, sent with
                    // the OK code and an empty message.
                    data.put("status", 0);
                    data.put("URL", getUrl());
                    data.put("interval", 0);
                    hyCallBack.setData(JsonUtil.fromJson(data.toString(), Object.class));
                    hyCallBack.setMsg("");
                    if (!TextUtils.isEmpty(callbackId)) {
                        hyCallBack.setCallbackId(callbackId);
                        // Unlike hyCallBack, the result goes to the page function named by func;
                        // for example, func "onCheck" produces javascript:onCheck({...}).
                        loadUrl("javascript:" + func + "(" + JsonUtil.toJson(hyCallBack) + ")");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Added in finally, so an id whose attempt threw is also never retried.
                    whiteScreenCheckCallbackIdSet.add(callbackId);
                }

            }
        }
    }

    /**
     * 加载外部传递的BaseHybridService对象
     */
    private class CacheHybridServiceFactory implements HybridServiceFactory {

        @Override
        public BaseHybridService getService(String classMap) {
            // On a miss the new service gets serviceManager and onCreate before it is cached, so
            // onCreate always sees its manager. A failed creation is logged and not cached, so the
            // next call for that classMap tries again.
            BaseHybridService service = serviceCache.get(classMap);
            if (service == null) {
                service = HybridServiceInflater.getInstance().createHybridService(classMap);
                if (service == null) {
                    Log.e("Hybrid", "无法创建" + classMap + "的实例");
                    return null;
                }
                service.serviceManager = HybridServiceManager.this;
                service.onCreate(getHybridHost());
                serviceCache.put(classMap, service);
            }
            return service;
        }
    }


}
