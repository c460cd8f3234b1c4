/*
 * Installs and removes the TraceDebugEngine over an app's lifetime and forwards JS API request
 * results to its reporter. loadApp picks a debug mode from the start params and, if the
 * TraceDebugPoint allows it, installs the engine once. onPageEnter then initializes the engine
 * with a page on the urgent executor. onPageExit clears that page's WebView cache, and onAppExit
 * clears the active page's cache, uninstalls the engine and resets both state flags. onSendBack
 * turns "request" and "httpRequest" results from pages into "REQUEST" trace entries. The owning
 * App arrives through setNode, and the engine is fetched from RVProxy on each use.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension implements AppExitPoint, AppLoadPoint, PageEnterPoint,
        PageExitPoint, NativeCallResultPoint, NodeAware<App> {
    private static final String logTag = "AriverTraceDebug:" + TraceDebugEngineExtension.class.getSimpleName();
    private App app;
    /**
     * Set on the executor thread only after init succeeds. If init throws, it stays false:
     * onPageExit then skips cache clearing and the next page enter tries init again.
     */
    private boolean pageReady;
    private boolean engineInstalled;
    private boolean traceDebugSupported;
    private boolean supportChecked;

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }

    @Override
    public void loadApp(String app, Bundle startParams, Bundle launchOptions, AppLoadPoint.LoadResultCallback resultCallback) {
        // At most one install per extension instance until onAppExit resets the flag.
        if (engineInstalled) {
            return;
        }
        RVLogger.d(logTag, "call loadApp");
        TraceDebugMode mode = getTraceDebugMode(startParams);
        RVLogger.d(logTag, "traceDebugMode: " + mode);
        // The String parameter app shadows the field, so the app ID goes to the support check
        // while this.app, the node from setNode, is what gets installed.
        if (mode != null && checkTraceDebugSupported(app)) {
            TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
            engine.install(this.app, startParams, mode);
            engineInstalled = true;
        }
    }

    @Override
    public void onAppExit(App app) {
        // Cleanup runs if either the engine was installed or a page was initialized.
        if (!pageReady && !engineInstalled) {
            return;
        }
        RVLogger.d(logTag, "call onAppExit");
        TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
        Page page = app.getActivePage();
        if (page != null) {
            engine.clearWebViewCache(page);
        }
        engine.uninstall(app);
        pageReady = false;
        engineInstalled = false;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onPageEnter(final Page page) {
        // Once pageReady is set, later page enters skip init, so the engine is initialized with
        // one page per install.
        if (!engineInstalled || pageReady || page == null) {
            return;
        }
        RVLogger.d(logTag, "call onPageEnter");
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVProxy.get(TraceDebugEngine.class).init(page);
                    pageReady = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageExit(Page page) {
        if (!pageReady || page == null) {
            return;
        }
        RVLogger.d(logTag, "call onPageExit");
        RVProxy.get(TraceDebugEngine.class).clearWebViewCache(page);
    }

    @Override
    public void onSendBack(NativeCallContext context, JSONObject response) {
        if (!engineInstalled) {
            return;
        }
        String name = context.getName();
        if ("request".equals(name) || "httpRequest".equals(name)) {
            Node node = context.getNode();
            if (node instanceof Page) {
                // jsApiStartTime actually holds the current elapsed-realtime value, and
                // jsApiEndTime the wall-clock time. With a trigger at 1000 and elapsed time now at
                // 1250, the cost is 250, and the entry spans from the wall-clock time now minus
                // 250 up to now.
                long requestStartTime = context.getStatData().triggerTimeStamp;
                long jsApiStartTime = SystemClock.elapsedRealtime();
                long jsApiEndTime = System.currentTimeMillis();
                long jsApiCost = jsApiStartTime - requestStartTime;
                RVLogger.d(logTag, "request: " + context.getParams());
                RVLogger.d(logTag, "response: " + response);
                RVLogger.d(logTag, "jsApiCost: " + jsApiCost);
                JSONObject content = new JSONObject();
                content.put("request", context.getParams());
                content.put("response", response);
                content.put("page", ((Page) node).getPageURI());
                TraceDataBean traceData = TraceDataBean.obtain("", "M", "REQUEST", jsApiEndTime - jsApiCost, jsApiEndTime, content.toJSONString());
                RVProxy.get(TraceDebugEngine.class).getReporter().sendTraceData(traceData);
            }
        }
    }

    /**
     * Flags are checked in a fixed order, so if both isTraceDebug and isNetDebug are true,
     * TRACE_DEBUG wins; when none is set, null is returned and loadApp installs nothing.
     */
    private static TraceDebugMode getTraceDebugMode(Bundle startParams) {
        boolean traceDebug = BundleUtils.getBoolean(startParams, "isTraceDebug", false);
        if (traceDebug) {
            return TraceDebugMode.TRACE_DEBUG;
        }
        boolean netDebug = BundleUtils.getBoolean(startParams, "isNetDebug", false);
        if (netDebug) {
            return TraceDebugMode.NET_DEBUG;
        }
        boolean experienceDebug = BundleUtils.getBoolean(startParams, "isExperienceDebug", false);
        if (experienceDebug) {
            return TraceDebugMode.EXPERIENCE_DEBUG;
        }
        return null;
    }

    /**
     * The answer is cached after the first call, so with no extension registered it stays false
     * for the lifetime of this instance.
     */
    private boolean checkTraceDebugSupported(String app) {
        if (!this.supportChecked) {
            TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(this.app).create();
            if (extension != null) {
                this.traceDebugSupported = extension.supportTraceDebug(app);
            }
            this.supportChecked = true;
        }
        return this.traceDebugSupported;
    }

    @Override
    public void setNode(WeakReference<App> target) {
        // Stores whatever the weak reference currently holds, which is null if the App has already
        // been collected.
        app = target.get();
    }
}
