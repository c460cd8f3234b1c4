/*
 * Reports resource loads seen by the perception request and response extension points as "NET"
 * trace entries. onResourceRequest records a ResourceBean keyed by URL alone, with the URI of the
 * page active at request time. onResourceResponse fills in status, end time, size and headers for
 * that URL and sends the entry straight away. A response for a URL with no recorded request is
 * logged and dropped.
 */
package com.alibaba.ariver.tracedebug.extension;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.bean.ResourceBean;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDataReporter;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourcePercetionExtension implements ResourcePerceptionRequestPoint, ResourcePerceptionResponsePoint {

    private App app;

    private TraceDataReporter reporter;

    private Map<String, ResourceBean> resourceBeans;

    public ResourcePercetionExtension(App app, TraceDataReporter reporter) {
        this.app = app;
        this.reporter = reporter;
        resourceBeans = new ConcurrentHashMap<String, ResourceBean>();
    }

    private void sendTrace(ResourceBean resourceBean) {
        // The extension point is resolved on every send; URLs it filters out are never reported.
        TraceDebugPoint debugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(this.app).create();
        if (debugPoint != null) {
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

        TraceDataBean traceData = TraceDataBean.obtain("", "N", "NET", resourceBean.startTime, resourceBean.endTime, content.toJSONString());
        reporter.sendTraceData(traceData);
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {
        resourceBeans.clear();
    }

    @Override
    public void onResourceRequest(String url, String type, Map<String, String> headers, long timeStamp) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.url = url;
        resourceBean.type = type;
        resourceBean.startTime = timeStamp;
        Page page = app.getActivePage();
        // The page is read when the request is made, so a response arriving after navigation is
        // still attributed to the earlier page.
        resourceBean.pageUrl = page != null ? page.getPageURI() : "";
        // Keyed by URL only, so when two pages request the same URL, only the later bean is kept.
        resourceBeans.put(url, resourceBean);
    }

    @Override
    public void onResourceResponse(String resUrl, int statusCode, String url, Map<String, String> headers, long timeStamp, long size) {
        ResourceBean resourceBean = resourceBeans.get(resUrl);
        if (resourceBean == null) {
            RVLogger.d("AriverTraceDebug:", "request may not be fetch.");
            return;
        }
        resourceBean.url = resUrl;
        resourceBean.code = statusCode;
        resourceBean.endTime = timeStamp;
        resourceBean.size = size;
        // Response headers replace the bean's headers outright instead of being merged.
        resourceBean.header = headers;

        // Sent beans stay in the map until onInitialized clears it or a new request for the same
        // URL replaces them.
        sendTrace(resourceBean);
    }
}
