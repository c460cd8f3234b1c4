// Stand-in for the Youku player SDK (not served): the remote switches of the video info interface
// (namespace "player_network_ups": "ups_v2" and "ups_v2_compress", "1" is on; off when unset).
package com.youku.playerservice.util;

import android.content.Context;

import com.alipay.player.util.OrangeConfigProxy;

public class UpsSwitch {
    private static final String NAMESPACE = "player_network_ups";

    public static boolean isUseUpsV2(Context context) {
        return "1".equals(OrangeConfigProxy.getInstance().getConfig(NAMESPACE, "ups_v2", "0"));
    }

    public static boolean isUpsV2Compress(Context context) {
        return "1".equals(OrangeConfigProxy.getInstance().getConfig(NAMESPACE, "ups_v2_compress", "0"));
    }
}
