/*
 * Feeds resource loading events into RVToolResourceManager. For each page request it builds an
 * RVResourceModel in state start, response or finish, with the page URI, resource URL, timestamp
 * and the stage's own fields, and hands it to the manager's matching hook. intercept only lets the
 * manager record the resource's byte size and always returns null. The four resource hooks do
 * nothing unless RVTools.hasRun() is true.
 */
package com.alibaba.ariver.tools.extension;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageStartedPoint;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.manager.RVToolResourceManager;
import com.alibaba.ariver.tools.message.RVResourceModel;

import java.util.Map;

public class RVToolsResourceInterceptExtension implements PageStartedPoint, ResourceInterceptPoint,
        ResourceFinishLoadPoint, ResourceInterceptRequestPoint, ResourceReceivedResponsePoint {

    private static final String LOG_TAG = "RVTools_RVToolsResourceInterceptExtension";
    /**
     * Constant false, so the condition in intercept short-circuits before isHandleInject is
     * evaluated.
     */
    private static final boolean ENABLE_INJECT_JS = false;

    @Override
    public Resource intercept(Resource resource) {
        if (!RVTools.hasRun()) {
            return null;
        }
        // A null resource returns null, just like the not-running case.
        if (resource == null) {
            return null;
        }
        RVLogger.d(LOG_TAG, "intercept: " + resource.getUrl());
        // Recording the size here lets a later finish event with zero content length be filled in
        // and marked local.
        RVToolResourceManager.getInstance().onResourceIntercept(resource);
        String url = resource.getUrl();
        // injection is switched off, so the resource is never replaced
        if (ENABLE_INJECT_JS && isHandleInject(url)) {
            return null;
        }
        return null;
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void shouldInterceptRequest(Page page, String resourceURL, String method, Map<String, String> headers, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }

        // Start events carry the request method and request headers. The page URI becomes the
        // grouping key, so the manager drops events from a page whose URI is empty.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .withState("start")
                .withPageUrl(page.getPageURI())
                .withUrl(resourceURL)
                .withTimeStamp(timeStamp)
                .withMethod(method)
                .withHeaders(headers)
                .build();

        RVToolResourceManager.getInstance().onResourceStart(resourceModel);
    }

    @Override
    public void onResourceResponse(Page page, String resourceURL, int statusCode, Map<String, String> responseHeaders, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }

        // Response events carry the status code and the response headers instead of the request
        // fields.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .withState("response")
                .withPageUrl(page.getPageURI())
                .withUrl(resourceURL)
                .withTimeStamp(timeStamp)
                .withStatusCode(statusCode)
                .withHeaders(responseHeaders)
                .build();

        RVToolResourceManager.getInstance().onResourceResponse(resourceModel);
    }

    @Override
    public void onResourceFinishLoad(Page page, String resourceURL, long contentLength, long timeStamp) {
        if (!RVTools.hasRun()) {
            return;
        }

        // Finish events carry only the content length. A zero length is the case the manager tries
        // to fill from intercepted sizes.
        RVResourceModel resourceModel = new RVResourceModel.Builder()
                .withState("finish")
                .withPageUrl(page.getPageURI())
                .withUrl(resourceURL)
                .withTimeStamp(timeStamp)
                .withSize(contentLength)
                .build();

        RVToolResourceManager.getInstance().onResourceFinish(resourceModel);
    }

    @Override
    public void onStarted(String url) {
        RVLogger.d(LOG_TAG, "onStarted: " + url);
    }

    /**
     * Matches the framework script and the web-view script under both the appx and appx-ng hosts;
     * a null or empty URL never matches.
     */
    private boolean isHandleInject(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("https://appx/af-appx.min.js")
                || url.startsWith("https://appx-ng/af-appx.min.js")
                || url.startsWith("https://appx/web-view.min.js")
                || url.startsWith("https://appx-ng/web-view.min.js"));
    }
}
