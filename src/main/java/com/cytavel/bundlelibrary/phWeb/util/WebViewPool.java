/*
 * Pre-creates configured WebViews and hands them out for reuse. `initPool` fills the available
 * list up to a size read from remote config. `obtain` takes the first available view, or builds a
 * new one when the list is empty, and records it as in use. `recycle` detaches and resets an
 * in-use view, then returns it to the available list if that list is below the configured size.
 * Both lists are static, shared through the singleton from `getInstance`, and `initPool` should
 * run first, since the size stays "0" until it does.
 */
package com.cytavel.bundlelibrary.phWeb.util;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.cytavel.bundlelibrary.util.AppUtils;
import com.cytavel.bundlelibrary.web.WebConfig;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class WebViewPool {
    private static List<WebView> availableViews = new ArrayList<WebView>();
    private static List<WebView> inUseViews = new ArrayList<WebView>();
    private static final byte[] lock = new byte[0];
    /**
     * volatile lets the double-checked lock in `getInstance` publish a fully constructed instance
     * to other threads.
     */
    private static volatile WebViewPool instance = null;
    private int inUseCount = 0;

    /**
     * Kept as text and parsed again in `recycle`. With the default "0", `obtain` always builds new
     * views and `recycle` keeps none.
     */
    private String maxSizeConfig = "0";

    public static WebViewPool getInstance() {
        if (instance == null) {//第一个判空目的是：第一次检查，避免实例已经创建过了，之后的访问就避免了加锁的性能损耗
            synchronized (WebViewPool.class) {
                if (instance == null) {//加锁后再次判空，防止重复创建
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * Applied both to pre-created views and to views built on demand, so `obtain` returns the same
     * settings either way. `recycle` does not reset these settings.
     */
    private static void configureWebView(Context context,WebView webView){
        // 设置webView的LayoutParams
        webView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        if (WebConfig.isDebug)
            WebView.setWebContentsDebuggingEnabled(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // 是否支持缩放
        settings.setSupportZoom(true);
        // 是否显示缩放按钮
        settings.setBuiltInZoomControls(true);
        // 是否隐藏原生的缩放控件
        settings.setDisplayZoomControls(false);
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 设置布局方式为普通
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 设置javascript窗口允许自动打开，可能需要使用到js的window.open方法弹出新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 是否需要初始化焦点
        settings.setNeedInitialFocus(false);
        // 设置不保存密码
        settings.setSavePassword(false);
        // 添加浏览器识别码
        settings.setUserAgentString(settings.getUserAgentString() + AppUtils.getUserAgent(context));
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes.
        final int CACHE_MAX_SIZE = 8 * 1024 * 1024;// 8M 缓存
        settings.setAppCacheMaxSize(CACHE_MAX_SIZE);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);

        settings.setGeolocationEnabled(true);
        webView.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
    }

    public void initPool(Context context){
        try {
            // A null value becomes "0". Non-numeric text throws into the catch, which logs and
            // keeps any views already added. For example, "3" adds three views, and each call adds
            // that many more to what is already available.
            maxSizeConfig = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("hitch").getString("offline_hybrid_reuse_count_5_63_0","0");
            if(maxSizeConfig == null){
                maxSizeConfig = "0";
            }
            int maxSize = Integer.parseInt(maxSizeConfig);
            for (int i = 0;i < maxSize;i++){
                WebView webView = new WebView(context);
                configureWebView(context,webView);
                availableViews.add(webView);
            }
            Logger.debugTagged("H5Offline","WebViewPool init maxSize=" + maxSizeConfig);
        }catch (Exception e){
            Logger.error("webView pool init error");
        }

    }

    /**
     * Views not recorded by `obtain` are ignored. The view is detached from its parent before
     * being reset, then loading is stopped, clients are removed, the memory cache is cleared (disk
     * files kept), history is cleared and about:blank is loaded. Any failure is rethrown as a
     * plain Exception with a fixed message.
     */
    public void recycle(WebView webView) throws Exception {
        try {
            synchronized (this) {
                if(!inUseViews.contains(webView))
                {
                    return;
                }
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.stopLoading();
                // 移除绑定的客户端
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearCache(false);
                webView.clearHistory();
                webView.loadUrl("about:blank");
                synchronized (lock){
                    inUseViews.remove(webView);
                    // Example: with the size "2" and two views already available, this view is
                    // dropped from tracking instead of being pooled.
                    if(availableViews.size() < Integer.parseInt(maxSizeConfig))
                    {
                        availableViews.add(webView);
                    }
                    this.inUseCount--;
                }
            }

        } catch (Exception ex) {
            throw new Exception("remove webView Error");
        }

    }

    /**
     * Takes views from the front of the list; context is used only when the pool is empty. New
     * views are added to `inUseViews` too, so `recycle` accepts them.
     */
    public WebView obtain(Context context){
        WebView item;
        synchronized (lock) {
            if (availableViews.size() > 0) {
                item = availableViews.get(0);
                availableViews.remove(0);
                inUseCount++;
                inUseViews.add(item);
            }
            else {
                item = new WebView(context);
                configureWebView(context,item);
                inUseViews.add(item);
                inUseCount++;
            }
        }
        return item;
    }

    /**
     * Returns the shared static list itself, so changes made by callers affect the pool.
     */
    public List<WebView> getInUseViews(){
        return inUseViews;
    }
}
