// Stand-in for the Cube engine SDK (not served): one timing of the engine: how long a step took, when it
// ended (elapsed-realtime ms), and the app and page instance it belongs to.
package com.antfin.cube.platform.common;

public class CKPerformance {
    private final String appInstanceId;
    private final String pageInstanceId;
    private final long timeCost;
    private final long lastTimeMillion;

    public CKPerformance(String appInstanceId, String pageInstanceId, long timeCost, long lastTimeMillion) {
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
        this.timeCost = timeCost;
        this.lastTimeMillion = lastTimeMillion;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }

    public long getTimeCost() {
        return timeCost;
    }

    /** When the step ended, on the elapsed-realtime clock. */
    public long getLastTimeMillion() {
        return lastTimeMillion;
    }
}
