// Stand-in for the Ariver app plugin list check callback type (not served): which of an app's plugins are valid.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.fastjson.JSONObject;

public interface UpdateAppPluginsCallback {
    void onSuccess(JSONObject validPluginInfos);

    void onError(UpdateAppException exception);
}
