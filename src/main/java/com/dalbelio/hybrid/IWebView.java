/*
 * Defines the contract for a hosted web page that native code drives, combining browser navigation
 * (back, forward, reload, history steps), title-bar and menu controls, status bar styling, script
 * evaluation and loading, registration of JavaScript interfaces, and starting further H5 apps or
 * URLs with a Bundle of parameters. Implementations also expose the underlying platform WebView
 * and load-time figures, so callers can work through this interface without knowing which web view
 * backs it.
 */
package com.dalbelio.hybrid;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public interface IWebView {
    void goBack();

    void goForward();

    void reload();

    boolean canGoBack();

    boolean canGoForward();

    boolean canGoBackOrForward(int steps);

    void goBackOrForward(int steps);

    String getTitle();

    void setTitle(String title);

    String getSubTitle();

    void setSubTitle(String subTitle);

    int getProgress();

    String getUrl();

    void setResult(int resultCode, Intent data);

    void setBackgroundColor(String color);

    void showCloseButton(boolean show);

    void showBackButton(boolean show);

    void showBackHome(boolean show);

    void showTitleLoading(boolean show);

    void showTitleView(boolean show);

    void showLoadingView(boolean show, String info);

    /**
     * The Runnable overload lets a caller supply an action tied to the menu, beside the JSON menu
     * description.
     */
    void setOptionMenu(JSONObject menu, Runnable runnable);

    void setOptionMenu(JSONObject menu);

    void showOptionMenu(boolean show);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    String getOriginalUrl();

    void loadUrl(String url, Map<String, String> extraHeaders);

    void loadUrl(String script);

    void whiteCheckJsCall(String appId, String method);

    void setStatusBar(String color, boolean fullscreen, boolean whiteStatus);

    Bundle getStartParams();

    void startH5App(String appId, Bundle param);

    void startH5Url(String url, Bundle param);

    void finish();

    boolean isAPWebView();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String s);

    WebView getWebkitWebView();

    long getLoadStartTimes();

    long getInWebViewTimes();

    void checkLoadH5Time(Long endTimeStamp);
}
