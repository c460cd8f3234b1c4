// Stand-in for the Ariver plugin resource manager proxy type (not served): downloads, installs and finds an app's plugins; by default the container's own (PluginResourceManagerImpl).
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

@DefaultImpl("com.mpaas.mriver.resource.biz.appinfo.PluginResourceManagerImpl")
public interface RVPluginResourceManager extends Proxiable {
    void downloadPlugins(AppModel appModel, List<PluginModel> pluginModelList, PluginDownloadCallback callback);

    String getInstallPath(AppModel appModel, PluginModel pluginModel);

    PluginModel getRequiredPlugin(String pluginId, String basePluginVersion);

    void installPlugins(AppModel appModel, List<PluginModel> pluginModelList, PluginInstallCallback callback);

    boolean isAvailable(AppModel appModel, List<PluginModel> pluginModelList);

    void savePluginModelList(List<PluginModel> pluginModelList);
}
