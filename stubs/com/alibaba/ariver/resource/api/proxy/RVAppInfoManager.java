// Stand-in for the Ariver app-info manager type (not served); AppInfoManagerImpl implements it.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface RVAppInfoManager extends Proxiable {
    String findUrlMappedAppId(String url);

    AppInfoModel getAppInfoModel(AppInfoQuery query);

    AppModel getAppModel(AppInfoQuery query);

    long getLastUpdateTime(String appId);

    void refreshUpdateTime(String appId, long time);

    void saveAppModelList(List<AppModel> list);
}
