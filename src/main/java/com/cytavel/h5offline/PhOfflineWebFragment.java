/*
 * Installs a web client on a WebFragment that, when OfflineConfigCenter.isWebpEnabled() is true,
 * sends page events and resource requests through an OfflineRequestInterceptor, and otherwise uses
 * a plain MyWebViewClient. provideWebViewClient makes that choice once, caches it in webViewClient
 * and writes 1 or 0 under KEY_OFFLINE_STATUS in the fragment arguments. initWebSetting then copies
 * BaseWebFragment's WebClientListener onto the client by reflection and sets it on the WebView.
 * Inside the interceptor-backed client, mode 0 consults the interceptor and stamps CORS headers on
 * its responses, while any other mode defers to the superclass.
 */
package com.cytavel.h5offline;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.cytavel.bundlelibrary.web.BaseWebFragment;
import com.cytavel.bundlelibrary.web.WebFragment;
import com.cytavel.bundlelibrary.web.client.MyWebViewClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class PhOfflineWebFragment extends WebFragment {
    private static final String TAG = "OfflineWebFragment";
    public static final String KEY_OFFLINE_STATUS = "KEY_OFFLINE_STATUS";

    /**
     * Null until provideWebViewClient first runs; initWebSetting uses null to decide whether a
     * client still has to be installed.
     */
    MyWebViewClient webViewClient;

    private MyWebViewClient createWebViewClient() {
        // Missing arguments or a missing "mode" default to 0, which turns interception on.
        Bundle args = getArguments();
        int mode = args != null ? args.getInt("mode", 0) : 0;
        // The interceptor is bound to the WebView this fragment holds at the moment the client is
        // created.
        return new PhOfflineWebViewClient(new OfflineRequestInterceptor(getWebView()), mode);
    }

    @Override
    protected void initWebSetting() {
        super.initWebSetting();
        // After the first install the cached client blocks a second setup, so only the base
        // settings run again.
        if (this.webViewClient == null) {
            MyWebViewClient client = provideWebViewClient();

            //给原有的MyWebViewClient添加上MyWebViewClient.WebClientListener
            try {
                // Only fields declared directly on BaseWebFragment are scanned; the first whose
                // type is exactly WebClientListener is read and the loop then stops, even if its
                // value is null.
                Class baseFragment= BaseWebFragment.class;
                Field[] declaredFields = baseFragment.getDeclaredFields();
                for (Field field:declaredFields){
                    if(field.getType()== MyWebViewClient.WebClientListener.class){
                        field.setAccessible(true);
                        MyWebViewClient.WebClientListener listener= (MyWebViewClient.WebClientListener) field.get(this);
                        if(listener!=null){
                            client.setWebClientListener(listener);
                        }
                        break;
                    }
                }

            } catch (Throwable throwable) {
                Log.w(TAG,"获取clientListener失败");
            }

            // Set after the listener copy so it is attached before any page load reaches the
            // client.
            getWebView().setWebViewClient(client);
        }
    }

    @Override
    protected MyWebViewClient provideWebViewClient() {
        if (this.webViewClient == null) {
            // The flag is read only on the first call, so a later change in the config does not
            // swap an already cached client.
            if (OfflineConfigCenter.INSTANCE.isWebpEnabled()) {
                this.webViewClient = createWebViewClient();
                //Offline标志位
                if (getArguments() != null) {
                    // Other code can read KEY_OFFLINE_STATUS from the arguments to tell the two
                    // clients apart; with no arguments bundle nothing is recorded.
                    getArguments().putInt(KEY_OFFLINE_STATUS, 1);
                }
            }else{
                this.webViewClient = new MyWebViewClient();
                //Offline标志位
                if (getArguments() != null) {
                    getArguments().putInt(KEY_OFFLINE_STATUS, 0);
                }
            }
        }
        return this.webViewClient;
    }

    static class PhOfflineWebViewClient extends MyWebViewClient {
        private final OfflineRequestInterceptor interceptor;
        private final int mode;
        public PhOfflineWebViewClient(OfflineRequestInterceptor interceptor, int mode) {
            super();
            this.mode = mode;
            this.interceptor = interceptor;
        }

        /**
         * A new map on each call, so each intercepted response gets its own mutable header set,
         * allowing any origin and credentials.
         */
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
            // The superclass call sits inside the try too, so an exception from either step is
            // printed and never reaches WebView.
            try {
                super.onPageFinished(view, url);
                if(mode==0){
                    this.interceptor.onPageFinish2(view, url);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(mode==0){
                this.interceptor.onPageStart(view, url);
            }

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

            // In mode 0 a non-null interceptor response has its headers replaced by the four CORS
            // entries; a null result or an exception falls through to the normal load.
            if (mode == 0) {
                try {
                    String uri = request.getUrl().toString();
                    WebResourceResponse httpResponse = this.interceptor.interceptRequest2(view, uri);
                    if (httpResponse != null) {
                        Map<String, String> headers = corsHeaders();
                        httpResponse.setResponseHeaders(headers);
                        return httpResponse;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, request);
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (mode == 0) {
                try {
                    WebResourceResponse httpResponse = this.interceptor.interceptRequest2(view, url);
                    if (httpResponse != null) {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            Map<String, String> headers = corsHeaders();
                            httpResponse.setResponseHeaders(headers);
                        }
                        return httpResponse;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                return super.shouldInterceptRequest(view, url);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }
    }

}
