// Stand-in for the mPaaS Nebula core (not served): the mini-program settings of the container's
// config service. The root-check white list (app ids, or "all") is the JSON array of the config key
// "ta_rootCheckWhiteList"; null while the config names none.
package com.alipay.mobile.nebulacore.config;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.List;

public class TinyAppConfig {
    private static final TinyAppConfig INSTANCE = new TinyAppConfig();

    public static TinyAppConfig getInstance() {
        return INSTANCE;
    }

    public List<String> getRootCheckWhiteList() {
        H5ConfigProvider config = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        String value = config == null ? null : config.getConfigWithProcessCache("ta_rootCheckWhiteList");
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return JSONArray.parseArray(value, String.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
