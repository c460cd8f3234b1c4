/*
 * Builds a web client for a WebFragment that, when the "mode" argument is 0, lets an
 * OfflineRequestInterceptor answer resource requests and see page start and finish, stamping fixed
 * CORS headers on any response it returns. initWebSetting asks provideWebViewClient for the
 * client, which creates it once, caches it in myWebViewClient and writes 1 under
 * KEY_OFFLINE_STATUS in the fragment arguments. Before the client is set on the WebView, the
 * WebClientListener held in a field of BaseWebFragment is copied onto it by reflection. Any other
 * mode value hands every callback straight to the superclass.
 */
package com.cytavel.h5offline;

import android.graphics.Bitmap;
import android.os.Build;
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

public class OfflineWebFragment extends WebFragment {
    private static final String TAG = "OfflineWebFragment";
    public static final String KEY_OFFLINE_STATUS = "KEY_OFFLINE_STATUS";

    /**
     * Null until provideWebViewClient first runs; initWebSetting treats null as "client not yet
     * installed".
     */
    MyWebViewClient myWebViewClient;

    private MyWebViewClient createWebViewClient() {
        // Mode 0, which is also the default when the key is absent, turns interception on; any
        // other value, for example 1, leaves every callback to the superclass.
        int mode=getArguments().getInt("mode", 0);
        return new OfflineWebViewClient(new OfflineRequestInterceptor(getWebView()), mode);
    }

    @Override
    protected void initWebSetting() {
        super.initWebSetting();
        // Once provideWebViewClient has cached a client, later calls only run the base settings
        // and install nothing.
        if (this.myWebViewClient == null) {
            MyWebViewClient client = provideWebViewClient();

            //给原有的MyWebViewClient添加上MyWebViewClient.WebClientListener
            try {
                // Only fields declared directly on BaseWebFragment are scanned, not its
                // superclasses; the first whose declared type is exactly WebClientListener is
                // read, and the loop stops there even when its value is null.
                Class baseFragment=BaseWebFragment.class;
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

            // Set after the listener copy so the listener is attached before the first page load
            // reaches the client.
            getWebView().setWebViewClient(client);
        }
    }

    @Override
    protected MyWebViewClient provideWebViewClient() {
        if (this.myWebViewClient == null) {
            this.myWebViewClient = createWebViewClient();
            //Offline标志位
            if (getArguments() != null){
                // Other code can read KEY_OFFLINE_STATUS from the arguments to see that the
                // offline client is in use; with no arguments bundle nothing is recorded.
                getArguments().putInt(KEY_OFFLINE_STATUS, 1);
            }
        }
        return this.myWebViewClient;
    }

    static class OfflineWebViewClient extends MyWebViewClient {
        private final OfflineRequestInterceptor interceptor;
        private final int mode;
        public OfflineWebViewClient(OfflineRequestInterceptor interceptor, int mode) {
            super();
            this.mode = mode;
            this.interceptor = interceptor;
        }

        /**
         * A new map on each call, so every intercepted response gets its own mutable header set,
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
            // Wrapping the superclass call too means an exception from either step is printed and
            // never reaches WebView.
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
            if (mode == 0) {
                try {
                    String uri = request.getUrl().toString();
                    WebResourceResponse httpResponse = this.interceptor.interceptRequest2(view, uri);
                    if (httpResponse != null) {
                        Map<String, String> headers = corsHeaders();
                        // setResponseHeaders replaces the whole header map, so any headers the
                        // interceptor put on the response are dropped in favour of the four CORS
                        // entries.
                        httpResponse.setResponseHeaders(headers);
                        return httpResponse;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Reached when the interceptor returns null or throws, so the normal network load
                // goes ahead.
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
