/*
 * Returns one fixed RemoteOfflineInfo carrying a Patch on every call, so the incremental update
 * path can be exercised without the config server; no request is made.
 */
package com.cytavel.h5offline.core.remote.service;

import com.cytavel.h5offline.core.RemoteOfflineInfoHolder;
import com.cytavel.h5offline.core.vo.RemoteOfflineInfo;

import java.util.List;

/**
 * 本地mock的支持分包更新的 {@link IOfflineService}，用于测试增量更新的流程.
 */
public class MockOfflineService implements IOfflineService {

    @Override
    public RemoteOfflineInfoHolder fetchOfflineInfo() throws Exception {
        RemoteOfflineInfoHolder holder = new RemoteOfflineInfoHolder();

        RemoteOfflineInfo.Patch patch = new RemoteOfflineInfo.Patch("oldId",
                "patchId",
                "http://172.19.208.45:8080/patch.zip", "patchshasum");

        RemoteOfflineInfo remoteOfflineInfo = new RemoteOfflineInfo(
                "newId",
                "test",
                "1.0.1",
                "http://172.19.208.45:8080/new.zip",
                "fullshasum",
                true,
                patch);

        holder.infos.add(remoteOfflineInfo);

        return holder;
    }

    @Override
    public List<PageConfig> fetchPageConfigs(List<String> h5Names) {
        // Returns null rather than a list, unlike DefaultOfflineService, which returns at worst an
        // empty list.
        return null;
    }
}
