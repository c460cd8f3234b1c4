// Stand-in for the mPaaS framework's bundle meta info (not served): each bundle's generated class
// files its services, receivers and valves under the bundle's id.
package com.alipay.mobile.framework;

import java.util.List;
import java.util.Map;

public abstract class MetaInfoCfg {
    public abstract void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> microDescMap);
}
