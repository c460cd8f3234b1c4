/*
 * Forwards page lifecycle, error and navigation events to an optional WebClientListener, and can
 * serve matching image requests as WebP by fetching them with a config-supplied URL suffix. The
 * WebP switch and its matching rules are read from the config center in the constructor, so they
 * stay fixed for this client's lifetime. pageLoadFailed links the callbacks: onPageStarted resets
 * it, the older onReceivedError sets it, and onPageFinished reads it to decide whether
 * onPageLoaded fires.
 */
package com.cytavel.bundlelibrary.phWeb;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.cytavel.bundlelibrary.phWeb.model.WebpConfigModel;
import com.cytavel.bundlelibrary.phWeb.util.UtilsKt;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.publicbundle.logger.Logger;

import java.io.InputStream;

public class MyWebViewClient extends WebViewClient {

    private WebClientListener listener;
    private boolean pageLoadFailed = false;
    private WebpConfigModel webpConfig = null;
    private final boolean webpEnabled;
    private boolean imageInterceptEnabled;
    /**
     * Default enables image interception; WebP serving still needs the config flag and rules.
     */
    public MyWebViewClient()
    {
        this(true);
    }
    public MyWebViewClient(boolean imageInterceptEnabled) {
        // The flag falls back to false when the tweak gives no value.
        webpEnabled = ((Boolean)ConfigCenterManager.getInstanceOrThrow().getGreyTweaks().getBooleanTweak("webp_status_5_64_0", false).getValue()).booleanValue();
        String data = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("hitch").getString("webp_config_5_64_0", (String) null);
        Logger.errorTagged("MyWebViewClient", data);
        // Missing or unparsable config leaves webpConfig null, which turns interception off
        // instead of failing construction.
        try {
          if (data != null)
            this.webpConfig = (WebpConfigModel)new Gson().fromJson(data, WebpConfigModel.class); 
        } catch (Exception e) {
          Logger.errorTagged("MyWebViewClient", "domain data error");
        } 
        this.imageInterceptEnabled = imageInterceptEnabled;
    }

    public void setWebClientListener(WebClientListener l) {
        this.listener = l;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
        // onPageFinished always reaches the listener; onPageLoaded does so only when no error
        // arrived through the older onReceivedError since the last start.
        if (!pageLoadFailed && listener != null) {
            listener.onPageLoaded(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reset on every start so that an error on an earlier page does not block onPageLoaded for
        // this one.
        pageLoadFailed = false;
        if (listener != null) {
            listener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            listener.onReceivedError(view, errorCode, description, failingUrl);
        }
        pageLoadFailed = true;
    }

    /**
     * Unlike the other overload, this does not set pageLoadFailed, so errors reported here never
     * suppress onPageLoaded.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (listener != null) {
            listener.onReceivedRequestError(view, request, error);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * Rewrites a request only when every gate passes: config loaded, flag and intercept enabled,
     * all three config fields non-empty, the URL text after its last dot in the image types, and
     * its host in the image domains. For example, a URL ending photo.png gives png, but one ending
     * photo.png?w=1 gives png?w=1 and is not matched. The URL plus cdnParam is then fetched and
     * returned as image/webp, and any exception falls back to default loading.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Logger.errorTagged("MyWebViewClient",request.getUrl().toString());
        try {
          if (this.webpConfig == null || !this.webpEnabled || !this.imageInterceptEnabled)
            return super.shouldInterceptRequest(view, request); 
          if (this.webpConfig.getImageType().isEmpty() || this.webpConfig.getImageDomain().isEmpty() || this.webpConfig.getCdnParam().isEmpty())
            return super.shouldInterceptRequest(view, request); 
          String[] arr = request.getUrl().toString().split("\\.");
          if (!this.webpConfig.getImageType().contains(arr[arr.length - 1]))
            return super.shouldInterceptRequest(view, request); 
          if (!this.webpConfig.getImageDomain().contains(request.getUrl().getHost()))
            return super.shouldInterceptRequest(view, request); 
          InputStream stream = UtilsKt.getNetStream(request.getUrl().toString() + this.webpConfig.getCdnParam());
          return new WebResourceResponse("image/webp", "utf-8", stream);
        } catch (Exception e) {
          Logger.errorTagged("MyWebViewClient", "png transform webp error");
          return super.shouldInterceptRequest(view, request);
        } 
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Redirects skip the listener and take the default behaviour. Other navigations are
        // reported, and the listener's answer decides whether WebView loads them.
        if (!request.isRedirect()) {
            if (listener != null) {
                String url = request.getUrl().toString();
                listener.onUrlLoading(url);
                return listener.shouldOverrideUrl(url);
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            listener.onUrlLoading(url);
            return listener.shouldOverrideUrl(url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * For each URL, onUrlLoading is called just before shouldOverrideUrl. onPageLoaded means the
     * page finished with no error from the older error callback.
     */
    public interface WebClientListener {

        void onUrlLoading(String url);

        boolean shouldOverrideUrl(String url);

        void onPageLoaded(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedRequestError(WebView view, WebResourceRequest request, WebResourceError error);
    }

}
