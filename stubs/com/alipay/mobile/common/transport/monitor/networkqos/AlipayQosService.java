// Stand-in for the mPaaS transport SDK (not served): the quality of the current network, 1 (good) to 4
// (bad), judged from the platform's view of the active network: none is 4, an unmetered one is 1, a
// metered one by its downstream bandwidth.
package com.alipay.mobile.common.transport.monitor.networkqos;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.alipay.mobile.framework.LauncherApplicationAgent;

public class AlipayQosService {
    public static final int LEVEL_GOOD = 1;
    public static final int LEVEL_OK = 2;
    public static final int LEVEL_MIDDLE = 3;
    public static final int LEVEL_BAD = 4;

    private static final AlipayQosService INSTANCE = new AlipayQosService();

    public static AlipayQosService getInstance() {
        return INSTANCE;
    }

    public int getQosLevel() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Context context = agent == null ? null : agent.getApplicationContext();
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null || !caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return LEVEL_BAD;
        }
        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            return LEVEL_GOOD;
        }
        int kbps = caps.getLinkDownstreamBandwidthKbps();
        if (kbps >= 10_000) {
            return LEVEL_OK;
        }
        return kbps >= 1_000 ? LEVEL_MIDDLE : LEVEL_BAD;
    }
}
