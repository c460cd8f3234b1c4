/*
 * Adapts the mriver network-proxy contract to local RPC and download classes. App and plugin info
 * requests go through AppBizRpcImpl and return JSON strings or response objects. Exceptions caught
 * around those calls are rethrown as UpdateAppException. Package downloads are wrapped into
 * DownloadTask and DownloadCallback adapters and queued on DownloadManager2. The gateway url is
 * null, the response filter passes its input through unchanged, and each package request gets a
 * new default context.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.Bundle;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSON;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.api.legacy.LegacyPluginInfoRes;
import com.mpaas.mriver.resource.api.legacy.LegacyValidPluginInfoRes;
import com.mpaas.mriver.resource.biz.download.DownloadCallback;
import com.mpaas.mriver.resource.biz.download.DownloadManager2;
import com.mpaas.mriver.resource.biz.download.DownloadTask;
import com.mpaas.mriver.resource.biz.rpc.AppBizRpcImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class ResourceNetworkProxyImpl implements MRResourceNetworkProxy {

    private AppBizRpcImpl infoFetcher;
    private DownloadManager2 downloadManager;

    public ResourceNetworkProxyImpl() {
        infoFetcher = new AppBizRpcImpl();
        downloadManager = new DownloadManager2();
    }

    @Override
    public String getGatewayUrl() {
        return null;
    }

    @Override
    public AppRes filterAppRes(AppRes appRes) {
        return appRes;
    }

    @Override
    public PackageReqContext getPackageReqContext(String appId) {
        return new PackageReqContext();
    }

    @Override
    public String requestPackageInfo(String s, AppReq appReq) {
        try {
            // The first argument is unused; the response object is serialized to JSON.
            return JSON.toJSONString(infoFetcher.getAppInfo(appReq));
        } catch (Exception e) {
            throw new UpdateAppException(e);
        }
    }

    @Override
    public Future<?> addDownload(PackageDownloadRequest request, PackageDownloadCallback callback) {
        DownloadTaskAdapter downloadTaskAdapter = new DownloadTaskAdapter(request);
        DownloadCallbackAdapter callbackAdapter = new DownloadCallbackAdapter(callback);
        downloadManager.addDownload(downloadTaskAdapter, callbackAdapter);
        // Returns null, so callers get no future to track or cancel the download.
        return null;
    }

    @Override
    public String requestPluginInfo(String s, String s1, String s2, AppInfoScene appInfoScene, Bundle bundle) {
        // Only s1 and s2 are used, as a single key-value pair; s, the scene and the bundle are
        // ignored.
        Map<String, String> args = new HashMap<>(1);
        args.put(s1, s2);
        try {
            return JSON.toJSONString(AppBizRpcImpl.queryPluginInfo(args));
        } catch (Exception e) {
            throw new UpdateAppException(e);
        }
    }

    @Override
    public LegacyPluginInfoRes requestPluginInfos(Map<String, String> map) {
        try {
            return AppBizRpcImpl.queryPluginInfo(map);
        } catch (Exception e) {
            throw new UpdateAppException(e);
        }
    }

    @Override
    public LegacyValidPluginInfoRes getValidPluginInfo(List<String> list) {
        // Not wrapped, so any exception from the query reaches the caller unchanged.
        return AppBizRpcImpl.queryValidPlugins(list);
    }

    /**
     * Exposes only the file name, url, app id and version of the request; urgency and file path
     * are not passed to the download manager.
     */
    private final class DownloadTaskAdapter extends DownloadTask {

        private PackageDownloadRequest request;

        private DownloadTaskAdapter(PackageDownloadRequest request) {
            this.request = request;
        }

        @Override
        public String getFileName() {
            return this.request.getFileName();
        }

        @Override
        public String getDownloadUrl() {
            return this.request.getDownloadUrl();
        }

        @Override
        public String getAppId() {
            return this.request.getAppId();
        }

        @Override
        public String getVersion() {
            return this.request.getVersion();
        }
    }

    private final class DownloadCallbackAdapter extends DownloadCallback {

        private PackageDownloadCallback callback;

        private DownloadCallbackAdapter(PackageDownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFinish(DownloadTask downloadTask, String s) {
            // Forwards the task's download url rather than the string argument. A null task means
            // the wrapped callback is not called.
            if (downloadTask != null) {
                this.callback.onFinish(downloadTask.getDownloadUrl());
            }
        }

        @Override
        public void onFailed(DownloadTask downloadTask, int i, String s) {
            // Failures always reach the wrapped callback, with an empty url when the task is null.
            String taskUrl = "";
            if (downloadTask != null) {
                taskUrl = downloadTask.getDownloadUrl();
            }
            this.callback.onFailed(taskUrl, i, s);
        }
    }
}
