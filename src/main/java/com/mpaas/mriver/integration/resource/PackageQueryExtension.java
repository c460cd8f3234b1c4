/*
 * Supplies resource packages for an app. A plugin package uses the plugin copy known to the plugin
 * resource manager for the required id, or falls back to the required model itself when none is
 * found. Each call to getMainPackage creates a new main package, and getResourcePackages returns
 * null.
 */
package com.mpaas.mriver.integration.resource;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.extension.PackageQueryPoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.content.MainResourcePackage;
import com.alibaba.ariver.resource.content.PluginResourcePackage;

import java.util.Set;

public class PackageQueryExtension implements PackageQueryPoint {
    @Override
    public void onInitialized() {

    }

    @Override
    public ResourcePackage createPluginPackage(AppModel appInfo, PluginModel required, ResourceContext resourceContext) {
        // The lookup uses only the required plugin's id with an empty second argument, so the
        // required model's other fields matter only in the fallback.
        RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        PluginModel selectedPlugin = pluginResourceManager.getRequiredPlugin(required.getAppId(), "");
        if (selectedPlugin == null) {
            selectedPlugin = required;
        }
        return new PluginResourcePackage(appInfo, selectedPlugin, resourceContext);
    }

    @Override
    public ResourcePackage getMainPackage(ResourceContext resourceContext) {
        return new MainResourcePackage(resourceContext);
    }

    @Override
    public Set<ResourcePackage> getResourcePackages(ResourceContext resourceContext) {
        return null;
    }

    @Override
    public void onFinalized() {

    }
}
