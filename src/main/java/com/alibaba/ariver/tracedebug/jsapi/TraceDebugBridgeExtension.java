/*
 * Exposes two bridge actions that do nothing unless the trace-debug engine is active: one starts
 * trace debugging for a page, the other routes data posted from the page. Plain data goes to the
 * engine's reporter. Data starting with "CMD" is read as "CMD,<command>", and a "DUMP,<json>"
 * command starts a DumpTask on the URGENT executor. DumpTask retries until a screenshot is
 * captured or five seconds pass, then hands the screenshot and node list to the TraceDebugPoint.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.utils.DumpUtil;
import com.alibaba.fastjson.JSONArray;

public class TraceDebugBridgeExtension implements BridgeExtension {

    private static final String TAG = "AriverTraceDebug:" + TraceDebugBridgeExtension.class.getSimpleName();

    /**
     * Returns the page container view's top offset, or 0 when the page has no context; dumpInfo
     * adds it to the top and bottom of each page-supplied rectangle.
     */
    private static int getPageTop(Page page) {
        PageContext pageContext = page.getPageContext();
        if (pageContext != null) {
            return pageContext.getPageContainer().getView().getTop();
        } else {
            return 0;
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void initialTraceDebug(@BindingNode(Page.class) Page page,
                                  @BindingParam("isTraceDebug") boolean isTraceDebug,
                                  @BindingParam("isNetDebug") boolean isNetDebug,
                                  @BindingParam("starttime") long startTime) {

        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        // When both flags are false there is nothing to debug, so the call is ignored even with an
        // active engine.
        if (traceDebugEngine.isActive() && (isTraceDebug || isNetDebug)) {
            RVLogger.d(TAG, "handle jsapi initialTraceDebug: isTraceDebug:" + isTraceDebug + " isNetDebug:" + isNetDebug + " starttime:" + startTime);
            traceDebugEngine.initialTraceDebug(page, startTime);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void postMethodTrace(@BindingNode(App.class) App app,
                          @BindingNode(Page.class) Page page,
                          @BindingParam("data") String data) {

        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        if (traceDebugEngine.isActive()) {
            RVLogger.d(TAG, "handle jsapi postMethodTrace: " + data);
            if (data.startsWith("CMD")) {
                TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
                // Everything after the first comma is kept, so "CMD,DUMP,[...]" gives
                // "DUMP,[...]". With no comma, indexOf returns -1 and substring(0) keeps the whole
                // string.
                String command = data.substring(data.indexOf(",")+1);
                // The dump runs only if the extension point has an implementation for this app and
                // its enabled set contains the engine's current debug mode. Otherwise the command
                // is dropped without a reply.
                if (command.startsWith("DUMP") && traceDebugPoint != null
                        && traceDebugPoint.enableDumpTinyPage().contains(traceDebugEngine.getDebugMode())) {
                    // Takes the JSON node array after "DUMP,", which DumpUtil.dumpInfo parses on
                    // the worker thread.
                    String content = command.substring(command.indexOf(",")+1);
                    ExecutorUtils.execute(ExecutorType.URGENT, new DumpTask(app, page, content, traceDebugPoint));
                }
            } else {
                traceDebugEngine.getReporter().sendTraceData(data);
            }
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    private class DumpTask implements Runnable {

        App app;
        Page page;
        String content;
        TraceDebugPoint point;

        private DumpTask(App app, Page page, String content, TraceDebugPoint point) {
            this.app = app;
            this.page = page;
            this.content = content;
            this.point = point;
        }

        @Override
        public void run() {
            // The start time is taken once and reported as the dump timestamp, even when the
            // capture succeeds on a later attempt.
            long now = System.currentTimeMillis();
            long deadline = now + 5 * 1000;
            do {
                try {
                    // Nodes are rebuilt on every attempt, so each dump pairs a node list with a
                    // screenshot taken in the same attempt.
                    JSONArray nodes = DumpUtil.dumpInfo(app, page, content, getPageTop(page));
                    byte[] screenshotBytes = DumpUtil.dumpScreenshotBytes(app);

                    // A null screenshot means no Activity context or no drawing cache yet. The
                    // task then waits 100 ms and tries again.
                    if (screenshotBytes != null) {
                        point.onDumpTinyPage(now, screenshotBytes, nodes);
                        break;
                    } else {
                        Thread.sleep(100);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } while (System.currentTimeMillis() < deadline);
        }
    }
}
