// Stand-in for the Ariver kernel initializer (not served): registers the project manifest's proxies,
// extensions, bridge extensions (those of another host instance type left out) and app updater
// rules once.
package com.alibaba.ariver.integration;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.BridgeDispatcher;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.resource.content.ResourceLoadExtension;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVInitializer {
    private static RVManifest projectManifest;
    private static boolean initialized;

    public static synchronized void setProjectManifest(RVManifest manifest) {
        projectManifest = manifest;
    }

    public static synchronized RVManifest getProjectManifest() {
        return projectManifest;
    }

    public static synchronized void init(Context context) {
        ProcessUtils.setAppContext(context);
        if (initialized || projectManifest == null) {
            return;
        }
        initialized = true;
        for (RVManifest.IProxyManifest proxy : projectManifest.getProxies()) {
            proxy.register();
        }
        AppUpdaterFactory.addRules(projectManifest.getAppUpdaterRules());
        // the kernel's own resource loader (ResourceLoadPoint over the manifest's resource providers)
        ExtensionManager.getInstance().getExtensionRegistry().register(ResourceLoadExtension.class, App.class);
        for (ExtensionMetaInfo extension : projectManifest.getExtensions()) {
            ExtensionManager.getInstance().getExtensionRegistry().register(extension);
        }
        for (RVManifest.BridgeExtensionManifest bridge : projectManifest.getBridgeExtensions()) {
            // this host runs as none of the instance types (ALIPAY): their bridge extensions stay out
            if (bridge.getInstanceType() != null) {
                continue;
            }
            try {
                BridgeDispatcher.getInstance().register(Class.forName(bridge.extensionClass), bridge.scope);
            } catch (ClassNotFoundException e) {
                RVLogger.w("RVInitializer", "no bridge extension " + bridge.extensionClass);
            }
        }
    }
}
