/*
 * Implements the app-info manager by passing each call to one of two storage singletons. App
 * models are read and saved through AppInfoStorage, and per-app update times are read and
 * refreshed through AppStatusStorage. getAppInfoModel builds on getAppModel and unwraps the info
 * model from the stored app model.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.util.List;

public class AppInfoManagerImpl implements RVAppInfoManager {
    @Override
    public String findUrlMappedAppId(String url) {
        return null;
    }

    @Override
    public AppInfoModel getAppInfoModel(AppInfoQuery query) {
        AppModel appModel = getAppModel(query);
        // A query with no stored match yields null here instead of failing on the unwrap.
        if (appModel == null) {
            return null;
        }

        return appModel.getAppInfoModel();
    }

    @Override
    public AppModel getAppModel(AppInfoQuery query) {
        return AppInfoStorage.getInstance().getAppInfo(query);
    }

    @Override
    public long getLastUpdateTime(String appId) {
        return AppStatusStorage.getInstance().getUpdateTime(appId);
    }

    @Override
    public void refreshUpdateTime(String appId, long time) {
        AppStatusStorage.getInstance().refreshUpdateTime(appId, time);
    }

    @Override
    public void saveAppModelList(List<AppModel> list) {
        // The false flag is passed through unchanged; what it controls is decided inside
        // saveAppInfoList.
        AppInfoStorage.getInstance().saveAppInfoList(list, false);
    }
}
