// Stand-in for the mPaaS config bundle's meta info (not served): registers the config service
// with the framework stand-in, created on first lookup.
package com.alipay.mobile.base.config;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class com_alipay_mobile_base_config_FrameworkMetaInfo extends MetaInfoCfg {
    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map) {
        ServiceDescription description = new ServiceDescription();
        description.setClassName("com.alipay.mobile.base.config.impl.ConfigServiceImpl");
        description.setInterfaceClass(ConfigService.class.getName());
        description.setLazy(true);
        List<MicroDescription<?>> list = map.get("com-alipay-mobile-base-config");
        if (list == null) {
            list = new ArrayList<>();
            map.put("com-alipay-mobile-base-config", list);
        }
        list.add(description);
    }
}
