/*
 * Works out which tools channel started a tiny app by checking three sources in a fixed priority.
 * Offline mode comes first, taken from the start params or from config. A non-empty "linkGroup"
 * start param comes next, then a non-empty IDE link group config value. When none of them match,
 * the result is UNKNOWN.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

public final class ChannelResolver {


    public static RVToolsChannel resolveChannel(StartClientBundle startClientBundle) {
        Bundle startParams = startClientBundle.startParams;
        RVToolsChannel channel = RVToolsChannel.UNKNOWN;
        // Order matters here: offline mode wins even when a linkGroup param is also present, and a
        // linkGroup param wins over the config-only IDE link group.
        if (isOfflineModeEnabled(startParams)) {
            return RVToolsChannel.START_BY_OTHER_TOOLS;
        }
        if (hasLinkGroupParam(startParams)) {
            return RVToolsChannel.ALIPAY_HOME_SCAN;
        }
        if (hasIdeLinkGroupConfig()) {
            return RVToolsChannel.ASSISTANT_SCAN;
        }
        return channel;
    }

    private static boolean hasIdeLinkGroupConfig() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        String ideLinkGroup = rvConfigService.getConfig("rvtools_ide_link_group", "");
        return !TextUtils.isEmpty(ideLinkGroup);
    }

    private static boolean isOfflineModeEnabled(Bundle startParams) {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        // The start param is read first, and config is consulted only when that param is absent or
        // not "true" (case-insensitive). Either source can turn offline mode on, and neither can
        // turn the other off.
        boolean enableOffline = "true".equalsIgnoreCase(startParams.getString("rvtoolsEnableOfflineMode"));
        if (!enableOffline) {
            enableOffline = "true".equalsIgnoreCase(rvConfigService.getConfig("rvtoolsEnableOfflineMode", ""));
        }
        return enableOffline;
    }


    private static boolean hasLinkGroupParam(Bundle startParams) {
        String linkGroup = BundleUtils.getString(startParams, "linkGroup", "");
        return !TextUtils.isEmpty(linkGroup);
    }

}
