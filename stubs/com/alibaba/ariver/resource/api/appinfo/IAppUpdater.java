// Stand-in for the Ariver app updater type (not served): asks the app info service for newer app and plugin infos.
package com.alibaba.ariver.resource.api.appinfo;

import java.util.List;

public interface IAppUpdater {
    void updateApp(UpdateAppParam param, UpdateAppCallback callback);

    void updatePlugins(List<UpdatePluginParam> params, UpdatePluginsCallback callback);

    void updatePlugin(UpdatePluginParam param, UpdatePluginCallback callback);

    /** Which plugins of the apps are valid. */
    void updateAppPluginList(List<String> appIds, UpdateAppPluginsCallback callback);
}
