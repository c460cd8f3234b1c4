// Stand-in for the Ariver plugin download callback type (not served): the outcome of downloading an app's plugins.
package com.alibaba.ariver.resource.api;

import com.alibaba.ariver.resource.api.models.PluginModel;

public interface PluginDownloadCallback {
    void onSuccess();

    void onFailed(int error, String message);

    void onSingleFailed(PluginModel plugin, int error, String message);
}
