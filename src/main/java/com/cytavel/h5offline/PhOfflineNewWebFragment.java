/*
 * Runs a PhWebFragment whose web and chrome clients fan callbacks out to a shared, synchronized
 * list of PhInterceptor objects before the OfflineRequestInterceptor and the superclass get their
 * turn. createWebViewClient2 picks the interceptor-backed client only when OfflineConfigCenter
 * reports offline hybrid open, caches that choice, and records it as 1 or 0 under
 * KEY_OFFLINE_STATUS in the arguments. onCreate starts pre-requests and adds a PhAjaxInterceptor
 * when both remote switches and the preRequestEnabled field allow it; onDestroyView empties the
 * list. Both client wrappers are given the same list object, so interceptors added or removed
 * later reach both.
 */
package com.cytavel.h5offline;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.GsonUtils;
import com.cytavel.bundlelibrary.phWeb.MyWebViewClient;
import com.cytavel.bundlelibrary.phWeb.PhWebFragment;
import com.cytavel.bundlelibrary.web.client.MyWebClient;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.h5offline.interceptor.PhInterceptor;
import com.cytavel.h5offline.prerequest.PhAjaxInterceptor;
import com.cytavel.h5offline.prerequest.PreRequestManager;
import com.cytavel.h5offline.track.TrackUtils;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhOfflineNewWebFragment extends PhWebFragment {
    public static final String KEY_OFFLINE_STATUS2 = "KEY_OFFLINE_STATUS";
    private static final String TAG2 = "OfflineWebFragment";
    private static final String HITCH_BIZ_KEY = "hitch";
    private static final String ENABLE_PRE_REQUEST_KEY = "enable_pre_request";
    private static final String PRE_REQUEST_TEST_KEY = "hitch_enable_pre_request_test";
    /**
     * Null until createWebViewClient2 first runs; from then on the same instance is returned.
     */
    MyWebViewClient webViewClient2;
    /**
     * Read only in onCreate, so setPreRequestEnabled must be called before onCreate to have any
     * effect.
     */
    private boolean preRequestEnabled = true;
    /**
     * shouldInterceptRequest is called on a WebView loading thread while add and remove run
     * elsewhere, so single operations are synchronized and the request path iterates a toArray
     * snapshot.
     */
    public final List<PhInterceptor> interceptors = Collections.synchronizedList(new ArrayList<>());

    private MyWebViewClient initWebClients() {
        OfflineRequestInterceptor interceptor = new OfflineRequestInterceptor(getWebView2(), this.isResourceOptimized());
        return new MyWebViewClientWrapper(interceptor, interceptors);
    }

    /**
     * True only when the "enable_pre_request" switch of the "hitch" module and the grey tweak are
     * both true; each defaults to false, so missing config keeps pre-requests off.
     */
    private boolean initWebView() {
        Object isGrey = ConfigCenterManager.getInstanceOrThrow()
                .getModuleConfigAccessor(HITCH_BIZ_KEY)
                .getBoolean(ENABLE_PRE_REQUEST_KEY, false);

        boolean preRequestTest = (boolean) ConfigCenterManager.getInstanceOrThrow()
                .getGreyTweaks()
                .getBooleanTweak(PRE_REQUEST_TEST_KEY, false)
                .getValue();
        //模块开关和灰度开关都打开时才启用预请求
        return (boolean) isGrey && preRequestTest;
    }

    /**
     * Sends one UBT event marking that this container used pre-requests; called once per onCreate
     * that enables them.
     */
    private void setupListeners() {
        BasePointUbtEvent pointUbtEvent = new BasePointUbtEvent("hitch_webview_use_pre_request", HITCH_BIZ_KEY);
        pointUbtEvent.putBusinessInfo("enable_pre_request", "true");
        HiUBT.getInstance().trackEvent(pointUbtEvent);
    }


    @Override
    public MyWebClient createWebClient(View view) {
        Logger.errorTagged("H5Offline", "==========");
        // The chrome client gets the screen height as its maximum height and the live interceptor
        // list, not a copy.
        return new MyWebChromeClientWrapper(view, DeviceUtil.getScreenHeight(getActivity()), interceptors);
    }

    public static class MyWebChromeClientWrapper extends MyWebClient {
        private final List<PhInterceptor> interceptors;

        public MyWebChromeClientWrapper(View view, int maxHeight, List<PhInterceptor> interceptors) {
            super(view, maxHeight);
            this.interceptors = interceptors;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes to the superclass first, then to each interceptor in list order.
            for (PhInterceptor interceptor : interceptors) {
                interceptor.onProgressChanged(view, newProgress);
            }
        }

    }

    public void addInterceptor(PhInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public WebChromeClient createChromeClient(View view) {
        // Each call builds a new chrome wrapper; all of them share the same interceptor list.
        return createWebClient(view);
    }

    public void removeInterceptor(PhInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void setPreRequestEnabled(boolean preRequestEnabled) {
        this.preRequestEnabled = preRequestEnabled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debugTagged("H5Offline_P", "PhOfflineNewWebFragment.onCreate()");
        // initWebView runs first, so the config is read even when preRequestEnabled is false.
        // Pre-requests start from the fragment arguments here, before the view and its clients
        // exist.
        if (initWebView() && preRequestEnabled) {
            Logger.debugTagged(TAG2, "enablePreRequest");
            PreRequestManager.startPreRequests(getArguments(), getContext());
            // Added to the shared list, so the web client wrapper consults it for requests and
            // page events as well.
            interceptors.add(new PhAjaxInterceptor(getContext()));
            setupListeners();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreate does not run again when only the view is recreated, so after this the list
        // holds only interceptors later passed to addInterceptor.
        interceptors.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TrackUtils.reportNewContainer(getCurrentUrl());
    }


    @Override
    public MyWebViewClient createWebViewClient2() {
        if (this.webViewClient2 == null) {
            // The config is consulted only on the first call; with offline hybrid off a plain
            // client is used and no PhInterceptor sees page or request events, only progress
            // through the chrome client.
            if (OfflineConfigCenter.INSTANCE.isOfflineHybridOpen()) {
                this.webViewClient2 = initWebClients();
                //Offline标志位
                if (getArguments() != null) {
                    getArguments().putInt(KEY_OFFLINE_STATUS2, 1);
                }
            } else {
                this.webViewClient2 = new MyWebViewClient();
                if (getArguments() != null) {
                    getArguments().putInt(KEY_OFFLINE_STATUS2, 0);
                }
            }
        }
        return this.webViewClient2;
    }

    @Override
    public WebViewClient createWebViewClient() {
        // Routes the base factory to the cached method so both names yield the same instance.
        return createWebViewClient2();
    }

    public static class MyWebViewClientWrapper extends MyWebViewClient {
        private final OfflineRequestInterceptor interceptor;
        private final List<PhInterceptor> interceptors;

        public MyWebViewClientWrapper(OfflineRequestInterceptor interceptor, List<PhInterceptor> interceptors) {
            this.interceptor = interceptor;
            this.interceptors = interceptors;
        }

        private Map<String, String> corsHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Origin", "*");
            headers.put("Access-Control-Allow-Headers", "X-Requested-With");
            headers.put("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
            headers.put("Access-Control-Allow-Credentials", "true");
            return headers;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.errorTagged("H5Offline", "PhOfflineNewWeb MyWebViewClientWrapper onPageFinished");
            try {
                super.onPageFinished(view, url);
                // Order is superclass, each PhInterceptor in list order, the offline interceptor,
                // then error tracking; an exception at any step skips the rest and is only
                // printed.
                for (PhInterceptor interceptor : interceptors) {
                    interceptor.onPageFinished(view, url, this);
                }
                this.interceptor.onPageFinish2(view, url);
                TrackUtils.reportContainerError(url);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.errorTagged("H5Offline", "PhOfflineNewWeb MyWebViewClientWrapper onPageStarted");
            // Unlike onPageFinished this path has no try, so an exception from an interceptor
            // propagates to WebView.
            super.onPageStarted(view, url, favicon);
            for (PhInterceptor interceptor : interceptors) {
                interceptor.onPageStarted(view, url, favicon, this);
            }
            this.interceptor.onPageStart(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Logger.errorTagged("H5Offline", "PhOfflineNewWeb shouldInterceptRequest==2");

            // Iterates a snapshot so concurrent add or remove cannot disturb the loop; the first
            // non-null response wins and is returned as-is, without the CORS merge below.
            for (PhInterceptor interceptor : interceptors.toArray(new PhInterceptor[0])) {
                WebResourceResponse httpResponse = interceptor.shouldInterceptRequest(view, request);
                if (httpResponse != null) {
                    return httpResponse;
                }
            }
            try {
                String uri = request.getUrl().toString();
                WebResourceResponse httpResponse = this.interceptor.interceptRequest2(view, uri);
                if (httpResponse != null) {

                    // CORS defaults go in first and the response's own headers overwrite them on
                    // equal keys, so a response that sets its own Access-Control-Allow-Origin
                    // keeps that value while the other three entries are still added.
                    Map<String, String> headers = corsHeaders();
                    Map<String, String> responseHeaders = httpResponse.getResponseHeaders();
                    if (responseHeaders != null) {
                        headers.putAll(responseHeaders);
                    }
                    Logger.errorTagged("H5Offline", "Headers: " + GsonUtils.toJson(headers));
                    httpResponse.setResponseHeaders(headers);
                    try {
                        // Only a path ending in ".html" counts as a trigger; the query string is
                        // not part of the path, so "/index.html?x=1" still matches. Any exception
                        // here, including a null path, is swallowed so the response is still
                        // returned.
                        Uri parse = Uri.parse(uri);
                        String path = parse.getPath();
                        if(path.endsWith(".html")){
                            TrackUtils.reportTrigger(uri);
                        }
                    }catch (Exception e){

                    }
                    return httpResponse;
                }
            } catch (Throwable e) {
                Logger.errorTagged("H5Offline", e.getMessage());
            }
            // Reached when no interceptor answered or the offline lookup threw, letting the normal
            // load proceed.
            return super.shouldInterceptRequest(view, request);

        }
    }
}
