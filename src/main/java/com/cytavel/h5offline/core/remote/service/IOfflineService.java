/*
 * Source of remote offline data; DefaultOfflineService queries the server and MockOfflineService
 * returns fixed test data.
 */
package com.cytavel.h5offline.core.remote.service;

import com.cytavel.h5offline.core.RemoteOfflineInfoHolder;

import java.util.List;

/**
 * 统一的获取离线包更新信息的 interface.
 */
public interface IOfflineService {

    /**
     * 发起网络请求获取更新信息的主方法.
     */
    RemoteOfflineInfoHolder fetchOfflineInfo() throws Exception;

    List<PageConfig> fetchPageConfigs(List<String> h5Names);
}
