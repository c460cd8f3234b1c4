// Stand-in for the sync SDK's adapter to the host's account and environment (mPaaS sync, not
// served): the session is the user the host last gave the sync service (none: null); the sandbox
// environment is the config service's "sync_sandbox_env" switch ("1").
package com.alipay.mobile.rome.syncadapter.api;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.configservice.NwConfigServiceUtil;
import com.alipay.mobile.rome.syncsdk.config.LongLinkAppInfo;

public final class MixAdapterService {
    private static final MixAdapterService INSTANCE = new MixAdapterService();

    public static MixAdapterService getInstance() {
        return INSTANCE;
    }

    public UserSessionInfo queryUserSessionInfo() {
        String userId = LongLinkAppInfo.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return new UserSessionInfo(userId, LongLinkAppInfo.getInstance().getSessionId());
    }

    public boolean isSandboxEnv() {
        return "1".equals(NwConfigServiceUtil.getConfig("sync_sandbox_env"));
    }
}
