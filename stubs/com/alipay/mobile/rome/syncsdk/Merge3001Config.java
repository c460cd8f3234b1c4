// Stand-in for the sync SDK's merged-init (3001) settings (mPaaS sync, not served): whether the
// combined link's init only opens the link (no merged sync init). Read from the config service key
// "sync_merge3001_only_to_link" ("true"/"false"); off when unset.
package com.alipay.mobile.rome.syncsdk;

import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceUtil;

public final class Merge3001Config {
    public static final String KEY_ONLY_TO_LINK = "sync_merge3001_only_to_link";
    private static final Merge3001Config INSTANCE = new Merge3001Config();

    private Merge3001Config() {
    }

    public static Merge3001Config getInstance() {
        return INSTANCE;
    }

    public boolean isOnlyToLinkForInit() {
        return "true".equals(NwConfigServiceUtil.getConfig(KEY_ONLY_TO_LINK));
    }
}
