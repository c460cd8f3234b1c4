// Stand-in for the mPaaS network SDK's config access (not served): a value is what the framework's
// config service keeps under its key (null when there is none or no framework runs).
package com.alipay.mobile.common.netsdkextdependapi.configservice;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

public class NwConfigServiceUtil {
    public static String getConfig(String key) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        ConfigService service = context == null ? null : context.<ConfigService>findServiceByInterface(ConfigService.class.getName());
        return service == null || key == null ? null : service.getConfig(key);
    }
}
