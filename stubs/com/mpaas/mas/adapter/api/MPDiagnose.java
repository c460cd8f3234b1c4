// Stand-in for the mPaaS diagnosis adapter (not served): the sync channel over which the console asks
// for logs; this host has none, so it only records that it was asked to start.
package com.mpaas.mas.adapter.api;

import android.content.Context;
import android.util.Log;

public class MPDiagnose {
    private static volatile boolean syncChannelStarted;

    public static void initSyncChannel(Context context) {
        syncChannelStarted = true;
        Log.i("MPDiagnose", "diagnosis sync channel: no console on this host");
    }

    public static boolean isSyncChannelStarted() {
        return syncChannelStarted;
    }
}
