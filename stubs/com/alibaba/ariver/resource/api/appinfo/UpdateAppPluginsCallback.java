// Stand-in for the Ariver app plugin list check callback type (not served): which of an app's plugins are valid.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.ValidPluginInfo;

import java.util.List;

public interface UpdateAppPluginsCallback {
    void onSuccess(List<ValidPluginInfo> validPluginInfos);

    void onError(UpdateAppException exception);
}
