// Stand-in for the Cube engine SDK (not served): the engine's look-up of switches in the host's
// configuration (the Ariver config service).
package com.alipay.mobile.antcube.handler;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class CKConfigHandler {

    public String getConfig(String key, String defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class, true);
        return configService == null ? defaultValue : configService.getConfig(key, defaultValue);
    }
}
