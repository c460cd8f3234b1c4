// Stand-in for the mPaaS transport strategy switches (not served). A switch is the config service's
// value under its key ("1"/"true" on, "0"/"false" off); without one the default holds: the combined
// (amnet) link is on, as it is the one sync link this build has; VIP, merged init sync and the
// Bifrost-only mode are off. The enhanced network tunnel is the manifest meta-data switch named below.
package com.alipay.mobile.common.transport;

import android.content.Context;
import android.os.Bundle;

import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceUtil;

public class TransportStrategy {
    public static final String KEY_AMNET = "amnet_switch";
    public static final String KEY_VIP = "transport_vip";
    public static final String KEY_INIT_MERGE_SYNC = "init_merge_sync_switch";
    public static final String KEY_ONLY_BIFROST_H2 = "only_bifrost_h2";
    public static final String META_ENHANCE_NETWORK = "use.enhance.network";

    private static boolean switchOf(String key, boolean defaultValue) {
        String value = NwConfigServiceUtil.getConfig(key);
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean isEnabledAmnet(Context context) {
        return switchOf(KEY_AMNET, true);
    }

    public static boolean isVip() {
        return switchOf(KEY_VIP, false);
    }

    public static boolean isEnableInitMergeSyncSwitch() {
        return switchOf(KEY_INIT_MERGE_SYNC, false);
    }

    public static boolean isEnabledOnlyUseBifrostH2(Context context) {
        return switchOf(KEY_ONLY_BIFROST_H2, false);
    }

    public static boolean isUseEnhanceNetworkFromMetaData(Context context) {
        Bundle metaData = context == null ? null : context.getApplicationInfo().metaData;
        return metaData != null && metaData.getBoolean(META_ENHANCE_NETWORK, false);
    }
}
