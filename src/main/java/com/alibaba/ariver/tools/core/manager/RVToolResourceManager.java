/*
 * Buffers resource load events per page URL and sends them to the tools server in batches. The
 * interception hooks call onResourceStart, onResourceResponse and onResourceFinish, which store
 * each model under its page URL. onResourceIntercept records byte sizes that onResourceFinish
 * later uses to fill in sizes reported as zero. flushAllTasks snapshots each page's list, hands
 * each snapshot to an IO worker for upload and empties the buffer, so events leave only when a
 * lifecycle hook flushes. Each event hook and flushAllTasks does nothing unless RVTools.hasRun()
 * is true.
 */
package com.alibaba.ariver.tools.core.manager;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.PooledMessage;
import com.alibaba.ariver.tools.message.RVResourceModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects resource events per page URL and uploads them when flushed.
 */
public final class RVToolResourceManager implements IRVToolResource {

    private static final String TAG = "RVTools_RVToolResourceManager";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RVToolResourceManager sInstance;

    /**
     * Pending events keyed by page URL; every access synchronizes on this map itself, and each
     * flush empties it.
     */
    private final Map<String, List<RVResourceModel>> resourceModelsByPage = new HashMap<>();
    /**
     * Byte sizes of intercepted resources keyed by normalized URL, written by onResourceIntercept
     * and read by onResourceFinish; flushing does not clear it.
     */
    private Map<String, Integer> resourceSizes = new HashMap<>();

    private RVToolResourceManager() {

    }

    public static RVToolResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new RVToolResourceManager();
        }
        return sInstance;
    }

    /**
     * Appends a model to its page's list, creating the list on first use. Null models and models
     * without a page URL are dropped, the latter with an error log, so this method never adds an
     * entry under an empty key.
     */
    private void addResourceModel(RVResourceModel resourceModel) {
        if (resourceModel == null) {
            return;
        }
        String pageUrl = resourceModel.getPageUrl();
        if (TextUtils.isEmpty(pageUrl)) {
            RVLogger.e(TAG, "pageUrl为空: " + resourceModel.toString());
            return;
        }
        synchronized (resourceModelsByPage) {
            if (resourceModelsByPage.get(pageUrl) == null) {
                resourceModelsByPage.put(pageUrl, new ArrayList<>());
            }
            resourceModelsByPage.get(pageUrl).add(resourceModel);
        }
    }

    /**
     * Runs on an IO thread. Nothing is sent when the tools context is not in online mode.
     * Otherwise each model is serialized to a string and parsed back so the array holds plain JSON
     * objects, and the whole list goes out as one RESOURCE message whose single key names the
     * page.
     */
    private static void uploadResources(String pageUrl,
                                        List<RVResourceModel> resourceModels) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        if (!rvToolsManager.getContext().isOnlineMode()) {
            RVLogger.d(TAG, "offline mode, not upload");
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (RVResourceModel model : resourceModels) {
            JSONObject jsonObject = JSONObject.parseObject(JSONObject.toJSONString(model));
            jsonArray.add(jsonObject);
        }
        JSONObject content = new JSONObject();
        // App-id URLs are keyed by the result of UrlUtils.getHash, and all other URLs by their
        // cleaned form.
        content.put(RVToolsUrlHelper.isAppIdUrl(pageUrl) ? UrlUtils.getHash(pageUrl) : RVToolsUrlHelper.cleanUrl(pageUrl), jsonArray);
        PooledMessage message = PooledMessage.obtain(MessageType.RESOURCE, content);
        RVLogger.d(TAG, "resource request: " + message.toJsonString());
        rvToolsManager.dispatchOperationMessage(message);
    }

    public final void flushAllTasks() {
        if (!RVTools.hasRun()) {
            return;
        }
        RVLogger.d(TAG, "flushAllTasks");
        synchronized (resourceModelsByPage) {
            for (final Map.Entry<String, List<RVResourceModel>> entry : resourceModelsByPage.entrySet()) {
                // The list is copied while the lock is held, because the map is cleared right
                // after the loop and the upload runs later on another thread.
                final List<RVResourceModel> resourceModels = new ArrayList<>();
                resourceModels.addAll(entry.getValue());
                ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
                    @Override
                    public void run() {
                        uploadResources(entry.getKey(), resourceModels);
                    }
                });
            }
            // Clearing under the same lock that addResourceModel uses means a concurrently added
            // event lands either in this batch or in the next one, never in both.
            resourceModelsByPage.clear();
        }
    }

    @Override
    public void onResourceStart(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        addResourceModel(model);
    }

    @Override
    public void onResourceResponse(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        addResourceModel(model);
    }

    @Override
    public void onResourceFinish(RVResourceModel model) {
        if (!RVTools.hasRun()) {
            return;
        }
        String url = model.getUrl();
        String key = RVToolsUrlHelper.cleanUrl(url);
        // A zero size combined with a recorded intercept size is filled in from that record. For
        // example, a finish event whose cleaned URL had 2048 intercepted bytes gets size 2048 and
        // is flagged local.
        if (model.getSize() == 0
                && resourceSizes.get(key) != null) {
            model.setSize(resourceSizes.get(key));
            model.setLocal(true);
        }
        RVLogger.d(TAG, "onResourceFinish: " + model.toString());
        // The buffered model is the same object, so it keeps the size patched above.
        addResourceModel(model);
        // This check runs after the size patch, so only tools URLs that are still at zero are
        // logged as errors.
        if (RVToolsUrlHelper.isToolsUrl(model.getUrl())
                && model.getSize() == 0) {
            RVLogger.e(TAG, "未映射到本地资源 onResourceResponse: " + model.toString());
        }
    }

    /**
     * Remembers the byte size of an intercepted resource under its normalized URL.
     */
    @Override
    public void onResourceIntercept(Resource resource) {
        if (!RVTools.hasRun()) {
            return;
        }
        RVLogger.d(TAG, "onResourceIntercept: url=" + resource.getUrl());
        // After cleaning, '/ng/index' is rewritten to '/index' and 'appx-ng' to 'appx', so both
        // host variants share one key.
        String cleanUrl = RVToolsUrlHelper.cleanUrl(resource.getUrl())
                .replace("/ng/index", "/index")
                .replace("appx-ng", "appx");
        // A later intercept that produces the same key overwrites the stored size.
        resourceSizes.put(cleanUrl, resource.getBytes().length);
    }
}
