// Stand-in for the mPaaS config service (com.alipay.mobile.base.config, not served): the switches
// the config centre delivers, read by key. No config server is packaged; the framework creates
// ConfigServiceImpl, which keeps the values saved in this process.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

public abstract class ConfigService extends ExternalService {

    /** The value saved under the key, or null when none is. */
    public abstract String getConfig(String key);

    public abstract boolean saveConfigs(Map<String, String> configs);
}
