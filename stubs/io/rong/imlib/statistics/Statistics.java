// Stand-in for the RongCloud statistics reporter (io.rong.imlib.statistics.Statistics). It records
// the reporting settings; there is no statistics server to send to.
package io.rong.imlib.statistics;

import android.content.Context;

public final class Statistics {

    private static final Statistics INSTANCE = new Statistics();

    private Context context;
    private String serverUrl;
    private String appKey;
    private String deviceId;

    private Statistics() {
    }

    public static Statistics sharedInstance() {
        return INSTANCE;
    }

    public synchronized Statistics init(Context context, String serverUrl, String appKey, String deviceId) {
        this.context = context.getApplicationContext();
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.deviceId = deviceId;
        return this;
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    public synchronized String getServerUrl() {
        return serverUrl;
    }

    public synchronized String getAppKey() {
        return appKey;
    }

    public synchronized String getDeviceId() {
        return deviceId;
    }
}
