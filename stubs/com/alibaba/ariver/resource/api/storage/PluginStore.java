// Stand-in for the Ariver plugin store (not served): an app's data holding the plugins it loaded, by the
// plugin's app id (the domain a plugin's calls carry).
package com.alibaba.ariver.resource.api.storage;

import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginStore {
    private final Map<String, PluginModel> plugins = new ConcurrentHashMap<>();

    public void addPluginModel(PluginModel model) {
        if (model != null && model.getAppId() != null) {
            plugins.put(model.getAppId(), model);
        }
    }

    public PluginModel getPluginModel(String pluginId) {
        return pluginId == null ? null : plugins.get(pluginId);
    }
}
