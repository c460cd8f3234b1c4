/*
 * Follows each WebView resource load from request to completion and reports it as a "NET" trace
 * entry. shouldInterceptRequest creates a ResourceBean keyed by page URI, "|" and URL in a
 * ConcurrentHashMap. The response-header, response and finish-load callbacks look up the bean by
 * the same key and fill in headers, status, MIME type, size and end time. A bean is sent once both
 * responseFlag and finishFlag are set, or at once when its status code is above 400. Callbacks for
 * a key with no recorded request change nothing, and onInitialized empties the map.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceCaptureExtension implements ReceivedHeaderPoint, ResourceFinishLoadPoint, ResourceInterceptRequestPoint, ResourceReceivedResponsePoint {
    private static final String logTag = "AriverTraceDebug:" + ResourceCaptureExtension.class.getSimpleName();
    private App app;
    private TraceDebugPoint debugPoint;
    private TraceDataReporter reporter;
    /**
     * Pending loads keyed "pageURI|url"; a repeated request for the same URL on the same page
     * replaces the earlier bean.
     */
    private Map<String, ResourceBean> resourceBeans;

    public ResourceCaptureExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        this.resourceBeans = new ConcurrentHashMap<String, ResourceBean>();
        this.debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(this.app).create();
    }

    private void sendTrace(ResourceBean resourceBean) {
        if (debugPoint != null) {
            // URLs the extension point filters out are dropped before any JSON is built, and none
            // is dropped when no extension is registered.
            if (debugPoint.filterWebViewResource(resourceBean.url)) {
                return;
            }
        }
        JSONObject content = new JSONObject();
        content.put("httpCode", resourceBean.code);
        content.put("page", resourceBean.pageUrl);
        content.put("url", resourceBean.url);
        content.put("type", resourceBean.type);
        content.put("size", resourceBean.size);
        content.put("header", resourceBean.header);

        // The entry spans the bean's startTime to endTime and carries the JSON content as a
        // string; the empty first argument and the "N" and "NET" tags are the same for every entry
        // from this class.
        TraceDataBean traceData = TraceDataBean.obtain("", "N", "NET", resourceBean.startTime, resourceBean.endTime, content.toJSONString());
        RVLogger.d(logTag, "sendTrace: " + content.toJSONString());
        if (reporter != null) {
            reporter.sendTraceData(traceData);
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {
        resourceBeans.clear();
    }

    @Override
    public void onReceivedResponseHeader(Page page, String url, Map<String, List<String>> responseHeaders) {
        if (reporter == null || resourceBeans == null) {
            return;
        }
        RVLogger.d(logTag, "onReceivedResponseHeader: " + "url: " + url + ", responseHeaders: " + responseHeaders);
        Map<String, String> realHeaders = new HashMap<>();
        // Multi-valued headers are flattened into one string, so a header with the values "a" and
        // "b" becomes "a|b".
        for (Map.Entry<String, List<String>> entry : responseHeaders.entrySet()) {
            realHeaders.put(entry.getKey(), TextUtils.join("|", entry.getValue()));
        }
        // This key has to match the one built in shouldInterceptRequest exactly, or the headers
        // are silently dropped.
        String key = page.getPageURI() + "|" + url;
        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean != null) {
            // Headers are merged rather than replaced, so headers from this callback and from
            // onResourceResponse accumulate; a later putAll overwrites entries with the same name.
            if (resourceBean.header != null) {
                resourceBean.header.putAll(realHeaders);
            } else {
                resourceBean.header = realHeaders;
            }
        }
    }

    @Override
    public void onResourceFinishLoad(Page page, String url, long size, long timeStamp) {
        if (reporter == null || resourceBeans == null || page == null) {
            return;
        }
        RVLogger.d(logTag, "onResourceFinishLoad: " + "page: " + page + ", url: " + url + ", size: " + size + ", timeStamp: " + timeStamp);
        String key = page.getPageURI() + "|" + url;
        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean != null) {
            resourceBean.size = size;
            resourceBean.endTime = timeStamp;
            resourceBean.finishFlag = true;
            // Response and finish can arrive in either order; whichever sets its flag second
            // triggers the send. On this path the bean stays in the map afterwards.
            if (resourceBean.responseFlag && resourceBean.finishFlag) {
                sendTrace(resourceBean);
            }
        }
    }

    @Override
    public void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp) {
        if (reporter == null || resourceBeans == null || page == null) {
            return;
        }
        RVLogger.d(logTag, "onResourceResponse: " + "page: " + page + ", url: " + url + ", statusCode: " + statusCode + ", headers: " + headers + ", timeStamp: " + timeStamp);
        String key = page.getPageURI() + "|" + url;
        ResourceBean resourceBean = resourceBeans.get(key);
        if (resourceBean != null) {
            resourceBean.code = statusCode;
            if (headers != null) {
                if (resourceBean.header != null) {
                    resourceBean.header.putAll(headers);
                } else {
                    resourceBean.header = headers;
                }
            }
            if (headers != null) {
                // "mimetype" takes precedence, and "content-type" is used only when "mimetype" is
                // absent; with null headers, type keeps its previous value.
                resourceBean.type = headers.get("mimetype");
                if (resourceBean.type == null) {
                    resourceBean.type = headers.get("content-type");
                }
            }
            resourceBean.responseFlag = true;
            // Codes up to and including 400 wait for the finish callback, so 200 or 400 waits. A
            // 404 is sent at once with size 0 and the response time as end time, and is removed
            // first, so a later finish callback finds nothing and does not send it again.
            if (resourceBean.code <= 400) {
                if (resourceBean.responseFlag && resourceBean.finishFlag) {
                    sendTrace(resourceBean);
                }
            } else {
                resourceBean.endTime = timeStamp;
                resourceBean.size = 0;
                resourceBeans.remove(key);
                sendTrace(resourceBean);
            }
        }
    }

    @Override
    public void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp) {
        if (reporter == null || resourceBeans == null || page == null) {
            return;
        }
        RVLogger.d(logTag, "shouldInterceptRequest: " + "page: " + page + ", url: " + url + ", method: " + method + ", headers: " + headers + ", timeStamp: " + timeStamp);
        // Each intercepted request starts a new bean holding only its URL, start time and page
        // URI; the other fields keep their defaults until later callbacks fill them.
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.url = url;
        resourceBean.startTime = timeStamp;
        resourceBean.pageUrl = page.getPageURI();
        String key = resourceBean.pageUrl + "|" + resourceBean.url;
        resourceBeans.put(key, resourceBean);
    }
}
