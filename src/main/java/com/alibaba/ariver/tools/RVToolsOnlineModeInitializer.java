/*
 * Builds the start parameters for online-mode tools. It picks a link group by channel and returns
 * null when none is found. Otherwise it tags the bundle with the link group and an online-server
 * flag, then packages it with the app's model, a role and the network start mode. Home-scan
 * launches read the link group from the start params. Assistant-scan launches use a link group
 * stored in remote config, but only while it is recent enough.
 */
package com.alibaba.ariver.tools;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;

class RVToolsOnlineModeInitializer {

    private static final String TAG = "RVTools_OnlineModeInitializer";

    /**
     * Channels other than the two scan channels get an empty link group, which makes
     * parseStartParam return null.
     */
    private static String getLinkGroup(RVToolsChannel channel, final StartClientBundle bundle) {

        String linkGroup = "";
        switch (channel) {
            case ALIPAY_HOME_SCAN:
                linkGroup = getLinkGroupFromStartParam(bundle);
                break;
            case ASSISTANT_SCAN:
                linkGroup = getLinkGroupFromConfigService();
                break;
            default:
                break;
        }

        RVLogger.d(TAG, TextUtils.isEmpty(linkGroup) ? "linkGroup=null" : "linkGroup=" + linkGroup);
        return linkGroup;
    }

    private static String getLinkGroupFromConfigService() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The config default "-1" counts as no request time, because only values above zero pass
        // the check below.
        long requestAt = RVToolsMiscUtils.parseLongOrDefault(configService.getConfig("rvtools_ide_link_group_request_time", "-1"));
        String linkGroup = configService.getConfig("rvtools_ide_link_group", "");

        if (!TextUtils.isEmpty(linkGroup) && requestAt > 0) {
            // a stored link group is only valid for 15 minutes after it was requested
            if (System.currentTimeMillis() - requestAt > 900000L) {
                return "";
            } else {
                RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
                return linkGroup;
            }
        }

        return "";
    }

    private static String getLinkGroupFromStartParam(StartClientBundle startClientBundle) {
        return BundleUtils.getString(startClientBundle.startParams, "linkGroup", "");
    }

    static RVToolsStartParam parseStartParam(final App app, RVToolsChannel channel, StartClientBundle startClientBundle) {
        String linkGroup = getLinkGroup(channel, startClientBundle);
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getName() + ", linkGroup is empty");
            return null;
        }

        Role role;

        // Assistant scan gets the inner role; home scan, the only other channel that reaches here
        // with a link group, gets the third-party role.
        if (channel == RVToolsChannel.ASSISTANT_SCAN) {
            role = Role.INNER_USER;
        } else {
            role = Role.THIRD_PART_USER;
        }

        // Written into the bundle passed in, which from RVTools is the deep copy, so the caller's
        // original bundle never sees these keys.
        startClientBundle.startParams.putString("RVTools_linkGroup", linkGroup);
        startClientBundle.startParams.putBoolean("useOnlineServer", true);

        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(role)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(startClientBundle)
                .build();
    }
}
