package com.alipay.mobile.nebulauc.util;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

/**
 * The container's switches as the UC adapter reads them.
 */
public class H5ConfigUtil {

    /**
     * The value of a config key, null when unset.
     */
    public static String getConfig(String key) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        return configService == null ? null : configService.getConfig(key, null);
    }
}
