/*
 * Decides whether the developer tools are enabled for an app launch. Enablement holds if the force
 * flag is set. It also holds if the global config switch reads "true" in any letter case and the
 * launch is either an inner crawling plugin or a debug or trial scene.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;

import java.util.concurrent.atomic.AtomicBoolean;

public class DefaultRVToolsConfigImpl implements RVToolsConfig {

    /**
     * Starts false; when true, isEnable returns true without consulting the config or the
     * arguments.
     */
    private AtomicBoolean forceEnable = new AtomicBoolean(false);

    private static boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // A missing config service or any value other than true, such as an absent key that yields
        // the empty default, turns the switch off.
        return configService != null && "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_global_switch", ""));
    }

    private static boolean isInnerCrawlingPlugin(Bundle arguments) {
        return AppInfoScene.isInnerCrawlingAntPlugin(arguments);
    }

    private static boolean isDebugOrTrial(Bundle arguments) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(arguments);
        return AppInfoScene.DEBUG == appInfoScene || AppInfoScene.TRIAL == appInfoScene;
    }

    @Override
    public boolean isEnable(Bundle arguments) {
        if (this.forceEnable.get()) {
            return true;
        }
        boolean isInnerCrawling = isInnerCrawlingPlugin(arguments);
        // Both the crawling-plugin and the debug or trial branch require the global switch, so
        // with the switch off only the force flag can enable the tools.
        if (isGlobalSwitchOn() && isInnerCrawling) {
            return true;
        }
        //如果全局开关生效且为Debug版或体验版
        if (isGlobalSwitchOn() && isDebugOrTrial(arguments)) {
            return true;
        }

        return false;
    }
}
