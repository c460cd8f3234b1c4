/*
 * Queries the offline-package config server over OkHttp, posting JSON to one configured URL for
 * two questions. fetchOfflineInfo reports the locally held packages and wraps each usable response
 * entry in a RemoteOfflineInfoHolder. It returns null on an HTTP failure and lets I/O and parse
 * exceptions escape. fetchPageConfigs asks for page settings by name, walks the raw JSON into
 * PageConfig objects and turns every failure into an empty list. Both block the calling thread and
 * share one lazily built client.
 */
package com.cytavel.h5offline.core.remote.service;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.cytavel.h5offline.HBOffline;
import com.cytavel.h5offline.core.RemoteOfflineInfoHolder;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;
import com.cytavel.h5offline.track.TrackUtils;
import com.cytavel.networking.http.core.HiResponse;
import com.cytavel.publicbundle.logger.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 默认的离线包更新获取实现
 */
public class DefaultOfflineService implements IOfflineService {
    /**
     * Shared by all instances; it stays null until the first request, then both fetch methods
     * reuse it.
     */
    static OkHttpClient httpClient;

    /**
     * Synchronized so two threads making their first request at once cannot each build a client.
     */
    private static synchronized OkHttpClient obtainHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder().build();
        }
        return httpClient;
    }

    @Override
    public RemoteOfflineInfoHolder fetchOfflineInfo() throws Exception {
        RemoteOfflineInfoHolder holder;
        // Built before the call; its constructor reads the installed packages, so the report
        // matches what is installed at this moment.
        OfflinePkgRequest req = new OfflinePkgRequest();

        Request req1 = new Request.Builder().url(HBOffline.getConfig().configUrl)
                .post(
                        RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req))).header("Content-Type", "application/json")
                .header("connection", "keep-alive").build();
        // execute() is synchronous; a network IOException propagates because this method declares
        // throws Exception.
        Response response = obtainHttpClient().newCall(req1).execute();
        Logger.debugTagged("H5Offline", "getRemoteOfflineInfo()  request=" + GsonUtils.toJson(req) + " response=" + response);
        if (response != null && response.isSuccessful()) {

            // The nested type token makes Gson build OfflinePkgResponse elements inside HiResponse
            // rather than generic maps.
            HiResponse<List<OfflinePkgResponse>> resp = GsonUtils.fromJson(response
                    .body().string(), GsonUtils.getType(HiResponse.class,
                    GsonUtils.getListType(OfflinePkgResponse.class)));
            List<OfflinePkgResponse> pkgList = resp.getData();
            List<RemoteOfflineInfo> infos = new ArrayList<>();
            // Entries that fromResponse rejects with null are dropped, so three entries with one
            // rejected give two infos.
            for (OfflinePkgResponse pkg : pkgList) {
                RemoteOfflineInfo info = RemoteOfflineInfo.fromResponse(req, pkg);
                // 异常的 response 过滤
                if (info != null) {
                    infos.add(info);
                }
            }
            holder = new RemoteOfflineInfoHolder();
            holder.infos = infos;
            Logger.debugTagged("H5Offline", "getRemoteOfflineInfo()  holder=" + GsonUtils.toJson(holder));
            TrackUtils.reportConfigRequest();
            return holder;
        } else {
            // HTTP failures are tracked and give null, which callers must tell apart from a holder
            // with an empty list.
            if(response != null) {
                TrackUtils.reportConfigError(String.valueOf(response.code()), response.message());
            } else {
                TrackUtils.reportPageConfigError("", "response = null");
            }
            return null;
        }
    }

    /**
     * Never throws: network, HTTP and JSON errors, and a missing data or pageConfigs node, all end
     * in an empty list.
     */
    @Override
    public List<PageConfig> fetchPageConfigs(List<String> h5Names) {
        PageConfigRequest req = new PageConfigRequest();
        req.setH5Names(h5Names);

        Request req1 = new Request.Builder().url(HBOffline.getConfig().configUrl)
                .post(
                        RequestBody.create(MediaType.parse("application/json"), GsonUtils.toJson(req))).header("Content-Type", "application/json")
                .header("connection", "keep-alive").build();
        try {
            Response response = obtainHttpClient().newCall(req1).execute();
            Logger.debugTagged("H5Offline", "getPageConfig() request=" + req1 + " response=" + response);
            List<PageConfig> pageConfigs = new ArrayList<>();
            if (response != null && response.isSuccessful()) {
                JSONObject respResult = new JSONObject(response.body().string());
                JSONObject data = respResult.optJSONObject("data");
                if (data == null) {
                    return new ArrayList<>();
                }

                JSONArray pageConfigArray = data.optJSONArray("pageConfigs");
                if (pageConfigArray == null) {
                    return new ArrayList<>();
                }

                // pageConfigs is an array of objects whose every value is an array of configs; all
                // are flattened and the keys dropped, so [{a:[c1,c2]},{b:[c3]}] yields c1, c2, c3.
                for (int i = 0; i <= pageConfigArray.length() - 1; i++) {
                    JSONObject pageConfigObjectInfo = pageConfigArray.getJSONObject(i);
                    for (Iterator iterator = pageConfigObjectInfo.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        // A non-array value makes getJSONArray throw, and the catch below discards
                        // every config parsed so far.
                        JSONArray pageConfigObjectArray = pageConfigObjectInfo.getJSONArray(key);
                        for (int ii = 0; ii <= pageConfigObjectArray.length() - 1; ii++) {
                            JSONObject pageConfiglObject = pageConfigObjectArray.getJSONObject(ii);
                            PageConfig pageConfig = new PageConfig();

                            // Absent fields fall back to empty strings and false, so these string
                            // fields are never null.
                            pageConfig.setGuid(pageConfiglObject.optString("guid", ""));
                            pageConfig.setH5Guid(pageConfiglObject.optString("h5Guid", ""));
                            pageConfig.setOfflinePkgOpen(pageConfiglObject.optBoolean("offlinePkgOpen", false));
                            pageConfig.setResourceOptimizeOpen(pageConfiglObject.optBoolean("resourceOptimizeOpen", false));
                            pageConfig.setContainerReuseOpen(pageConfiglObject.optBoolean("containerReuseOpen", false));
                            pageConfig.setPageUrl(pageConfiglObject.optString("pageUrl", ""));
                            pageConfig.setPageLoadingResource(pageConfiglObject.optString("pageLoadingResource", ""));

                            // A missing or empty pageRequestList gives an empty list, never null.
                            JSONArray pageRequestListArray = pageConfiglObject.optJSONArray("pageRequestList");

                            List<PreRequestModel> preRequestModels = new ArrayList<>();
                            if (pageRequestListArray != null && pageRequestListArray.length() > 0) {
                                for (int pri = 0; pri <= pageRequestListArray.length() - 1; pri++) {
                                    JSONObject preRequestObject = pageRequestListArray.getJSONObject(pri);
                                    preRequestModels.add(GsonUtils.fromJson(preRequestObject.toString(), new TypeToken<PreRequestModel>() {
                                    }.getType()));
                                }
                            }
                            pageConfig.setPageRequestList(preRequestModels);
                            pageConfigs.add(pageConfig);
                        }
                    }

                }
                // Tracked even when the arrays were empty, as long as data and pageConfigs exist.
                TrackUtils.reportPageConfigRequest();
            } else {
                if(response != null) {
                    TrackUtils.reportPageConfigError(String.valueOf(response.code()), response.message());
                } else {
                    TrackUtils.reportPageConfigError("", "response = null");
                }
            }
            Logger.warnTagged("H5Offline", "PageConfigs: " + GsonUtils.toJson(pageConfigs));
            return pageConfigs;
        } catch (Exception e) {
            Logger.errorTagged("H5Offline", e.getMessage());
            TrackUtils.reportPageConfigError("", e.getMessage());
            return new ArrayList<>();
        }

    }

}
