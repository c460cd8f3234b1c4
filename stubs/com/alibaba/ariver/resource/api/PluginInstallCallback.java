// Stand-in for the Ariver plugin install callback type (not served): the installed plugins with their paths, or the failures.
package com.alibaba.ariver.resource.api;

import android.util.Pair;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

public interface PluginInstallCallback {
    void onSuccess(List<Pair<PluginModel, String>> installedPlugins);

    void onFailed(int error, String message);

    void onSingleFailed(PluginModel plugin, int error, String message);
}
