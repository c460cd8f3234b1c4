/*
 * Runs the trace-debug lifecycle for one app. install records the mode, resolves the client type,
 * creates a TraceDebugManager with its reporter, registers resource and JS error extensions and
 * marks the engine active. init asks the manager to open the WebSocket when not yet connected, and
 * initialTraceDebug passes the startup timestamp once per install. uninstall stops the manager and
 * clears the active state, after which init and isConnected do nothing. clearWebViewCache is
 * independent of this state and only touches the page's view.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;

import java.lang.reflect.Method;

public class TraceDebugEngineImpl implements TraceDebugEngine {

    private static final String logTag = "AriverTraceDebug:" + TraceDebugEngineImpl.class.getSimpleName();

    private TraceDebugManager manager;
    private TraceDataReporter reporter;
    /**
     * volatile because other threads may read it; null before install and after uninstall.
     */
    private volatile TraceDebugMode debugMode;
    private boolean active;
    private String clientType;
    private String webSocketAddr;

    /**
     * Reset by every install, so initialTraceDebug takes effect once per install.
     */
    private boolean traceDebugInitialized = false;

    /**
     * Client type comes from converting the app info's origin through RVEnvironmentService. An
     * empty result, or a missing AppModel, falls back to the service's default platform. With no
     * service it is "" and stays "". When the AppModel is missing, a non-empty value left by an
     * earlier install is kept.
     */
    private void initClientType(App app) {
        AppModel appModel = app.getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        String defaultPlatform = null;
        if (environmentService == null) {
            defaultPlatform = "";
            clientType = defaultPlatform;
        } else if (appModel != null && appModel.getAppInfoModel() != null) {
            defaultPlatform = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
            clientType = defaultPlatform;
        }
        if (TextUtils.isEmpty(clientType) && environmentService != null) {
            clientType = environmentService.defaultPlatform();
        }
        RVLogger.d(logTag, "mDefaultClientType: " + clientType);
    }

    private void registerExtensions(App app){
        // In any other mode, including null, no extension is registered and the reporter only gets
        // what other code sends it.
        if(debugMode == TraceDebugMode.TRACE_DEBUG || debugMode == TraceDebugMode.EXPERIENCE_DEBUG){
            RVLogger.d(logTag, "register extensions");
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            // Client type "TB" gets a JS error interceptor plus one perception extension on both
            // the request and the response points. Sharing one instance means both callbacks reach
            // the same object.
            if(TextUtils.equals("TB", clientType)){
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class,
                        new JsErrorInterceptionExtension(this.reporter));
                Class point = ResourcePerceptionRequestPoint.class;
                ResourcePercetionExtension extension = new ResourcePercetionExtension(app,this.reporter);
                extensionManager.registerExtensionByPoint(app,point,extension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, extension);
            } else {
                Class point = ResourceInterceptRequestPoint.class;
                ResourceCaptureExtension extension = new ResourceCaptureExtension(app,this.reporter);
                extensionManager.registerExtensionByPoint(app,point,extension);
                extensionManager.registerExtensionByPoint(app, ResourceReceivedResponsePoint.class, extension);
                extensionManager.registerExtensionByPoint(app, ResourceFinishLoadPoint.class, extension);
                extensionManager.registerExtensionByPoint(app, ReceivedHeaderPoint.class, extension);
            }
        }

    }

    /**
     * Uses the cache-clearing method of an optional WebView class loaded by name when the page's
     * view is of that class. Otherwise it uses android.webkit.WebView.clearCache(true). Any other
     * view type is left alone.
     */
    @Override
    public void clearWebViewCache(final Page page) {
        if (page == null || page.getRender() == null || page.getRender().getView() == null) {
            return;
        }
        View webView = page.getRender().getView();
        try {
            Class ucWebViewCls = null;
            try {
                // If the class cannot be loaded, the error is swallowed and ucWebViewCls stays
                // null, which selects the system WebView branch.
                ucWebViewCls = Class.forName("com.uc.webview.export.WebView");
            } catch (Exception e) {
            }
            if (ucWebViewCls != null && ucWebViewCls.isAssignableFrom(webView.getClass())) {
                Object ucWebView = ucWebViewCls.cast(webView);
                // getDeclaredMethod finds only methods declared on that exact class.
                // NoSuchMethodException and any failure from invoke land in the outer Throwable
                // catch and are only logged.
                Method clearCache = ucWebViewCls.getDeclaredMethod("clearCache", boolean.class);
                if (clearCache != null) {
                    clearCache.setAccessible(true);
                    clearCache.invoke(ucWebView, true);
                    RVLogger.d(logTag, "cleared webview cache... view:" + ucWebView.toString() + ", page:" + page.toString());
                }
            } else {
                if (webView instanceof WebView) {
                    WebView systemWebView = (WebView) webView;
                    systemWebView.clearCache(true);
                    RVLogger.d(logTag, "cleared webview cache... view:" + systemWebView.toString() + ", page:" + page.toString());
                }
            }
        } catch (Throwable e) {
            RVLogger.e(logTag, "clearWebViewCache err", e);
        }

    }

    @Override
    public void forceSetWebSocketAddr(String wsUrl) {
        this.webSocketAddr = wsUrl;
    }

    @Override
    public String getClientType() {
        return clientType;
    }

    @Override
    public TraceDebugMode getDebugMode() {
        return debugMode;
    }

    @Override
    public TraceDataReporter getReporter() {
        return this.reporter;
    }

    @Override
    public void init(Page page) {
        // The active check keeps manager non-null here. TraceDebugManager.init also returns early
        // once it has a channel, so repeated calls open at most one connection.
        if (active && !manager.isWSConnected()) {
            RVLogger.d(logTag, "init");
            this.manager.init(page.getApp(),  page.getRender().getUserAgent());
        }
    }


    @Override
    public void initialTraceDebug(Page page, long timestamp) {
        if(traceDebugInitialized){
           return;
        }
        RVLogger.d(logTag, "initialTraceDebug");
        // When not active, the flag stays false, so a call after a later install still runs.
        if (active) {
            manager.initialTraceDebug(timestamp);
            traceDebugInitialized = true;
        }
    }

    @Override
    public void install(App app, Bundle extra, TraceDebugMode mode) {
        RVLogger.d(logTag, "install");
        this.debugMode = mode;
        initClientType(app);
        this.manager = new TraceDebugManager(app, webSocketAddr, debugMode);
        this.reporter = manager.getReporter();
        registerExtensions(app);
        this.active = true;
        this.traceDebugInitialized = false;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isConnected() {
        // manager is null after uninstall, so inactivity must be checked first.
        if (active) {
            return this.manager.isWSConnected();
        }
        return false;
    }

    @Override
    public void uninstall(App app) {
        RVLogger.d(logTag, "call uninstall");
        if (this.manager != null) {
            this.manager.exitTraceDebug();
        }
        // After this, isActive and isConnected return false and init does nothing until the next
        // install.
        this.debugMode = null;
        this.active = false;
        this.manager = null;
    }
}
