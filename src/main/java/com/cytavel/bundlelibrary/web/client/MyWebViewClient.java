/*
 * Extends the WebView client to report the page lifecycle to one WebClientListener and lets that
 * listener claim URL navigations. A loadFailed flag and the last finished URL are shared by the
 * start, error and finish callbacks. Together they stop a repeated finish for the same URL from
 * being reported twice, and suppress success after the int-code error callback fires. SSL errors
 * cancel the load.
 */
package com.cytavel.bundlelibrary.web.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient
{
    private static final String TAG="MyWebViewClient";

    /**
     * Set by the int-code onReceivedError and cleared at the next page start; the
     * WebResourceRequest variant leaves it alone.
     */
    private  boolean loadFailed = false;
    /**
     * URL of the last finish that was passed on; a repeat finish for the same URL, compared
     * case-insensitively, is ignored.
     */
    private String lastUrl;

    private WebClientListener webClientListener;

    public void setWebClientListener(WebClientListener webClientListener)
    {
        this.webClientListener = webClientListener;
    }

    @Override
    public void onPageFinished(WebView pView, String pS)
    {
        super.onPageFinished(pView, pS);
        // Example: if a.html reports finished twice, only the first call reaches the listener.
        if (lastUrl != null && lastUrl.equalsIgnoreCase(pS)) return;
        if (webClientListener != null) webClientListener.onPageLoading(pView, pS);
        lastUrl = pS;
        if (!loadFailed && webClientListener != null) webClientListener.onLoadingSuccess(pView, pS);
    }

    @Override
    public void onPageStarted(WebView pView, String pS, Bitmap pBitmap)
    {
        super.onPageStarted(pView, pS, pBitmap);
        // After a failure, lastUrl is forgotten so that reloading the same URL can still report
        // success.
        if (loadFailed) lastUrl = null;
        loadFailed = false;
        if (webClientListener != null) webClientListener.onPageStarted(pView, pS, pBitmap);
    }

    @Override
    public void onReceivedError(WebView pView, int pI, String pS, String pS1)
    {
        super.onReceivedError(pView, pI, pS, pS1);
        if (webClientListener != null) webClientListener.onReceivedError(pView, pI, pS, pS1);
        // Suppresses onLoadingSuccess in the following onPageFinished until onPageStarted clears
        // it.
        loadFailed = true;
    }

    @Override
    public void onReceivedError(WebView pView, WebResourceRequest pRequest, WebResourceError pError)
    {
        super.onReceivedError(pView, pRequest, pError);
        if (webClientListener != null) webClientListener.onReceivedError(pView, pRequest, pError);
    }

    @Override
    public void onReceivedSslError(WebView pView, SslErrorHandler pSslErrorHandler, SslError pSslError)
    {
        // Every SSL error cancels the load, without consulting the listener.
        pSslErrorHandler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView pView, WebResourceRequest pRequest)
    {
        return super.shouldInterceptRequest(pView, pRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(
            WebView pView,
            WebResourceRequest pRequest)
    {
        // Redirects get default handling. For other navigations the listener is told the URL, and
        // its isSchemeUrl result decides: true stops the WebView from loading it, false lets it
        // load.
        if (!pRequest.isRedirect() && webClientListener != null)
        {

            String url = pRequest.getUrl().toString();
            webClientListener.onLoadingUrl(url);
            return webClientListener.isSchemeUrl(url);
        }
        else return super.shouldOverrideUrlLoading(pView, pRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView pView, String pUrl)
    {
        // Older overload: same reporting and decision, but with no redirect check.
        if (webClientListener != null)
        {
            webClientListener.onLoadingUrl(pUrl);
            return webClientListener.isSchemeUrl(pUrl);
        }
        else return super.shouldOverrideUrlLoading(pView, pUrl);
    }

    public interface WebClientListener
    {
        void onPageLoading(WebView view, String url);
        void onLoadingSuccess(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        void onLoadingUrl(String url);
        boolean isSchemeUrl(String url);
        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
    }
}
