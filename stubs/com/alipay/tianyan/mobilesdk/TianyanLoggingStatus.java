// Stand-in for the mPaaS Tianyan monitor switches (not served): a switch is the value the config
// service keeps under its key, or the caller's default when there is none. The monitor counts the app as
// in the background while its process is not the foreground one.
package com.alipay.tianyan.mobilesdk;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ui.ActivityHelper;

public class TianyanLoggingStatus {
    public static String getConfigValueByKey(String key, String defaultValue) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        if (context == null) {
            return defaultValue;
        }
        ConfigService configService = context.findServiceByInterface(ConfigService.class.getName());
        String value = configService == null ? null : configService.getConfig(key);
        return value == null ? defaultValue : value;
    }

    public static boolean isMonitorBackground() {
        return ActivityHelper.isBackgroundRunning();
    }
}
