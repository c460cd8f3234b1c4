// Stand-in for the Ariver plugin update callback type (not served): the plugin infos an update brought, or its error.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface UpdatePluginsCallback {
    void onSuccess(List<PluginModel> plugins);

    void onError(UpdateAppException exception);
}
