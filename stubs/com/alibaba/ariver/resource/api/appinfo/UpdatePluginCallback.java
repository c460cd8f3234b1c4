// Stand-in for the Ariver single plugin update callback type (not served).
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface UpdatePluginCallback {
    void onSuccess(PluginModel plugin);

    void onError(UpdateAppException exception);
}
