// Stand-in for the Ariver common ability config helper (not served): a switch read from the
// container's config service; no service or no value gives the default.
package com.alibaba.ariver.commonability.core.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class ConfigService {
    public static boolean getBoolean(String key, boolean defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class, true);
        String value = configService == null ? null : configService.getConfig(key, null);
        return TextUtils.isEmpty(value) ? defaultValue : "true".equalsIgnoreCase(value.trim());
    }
}
