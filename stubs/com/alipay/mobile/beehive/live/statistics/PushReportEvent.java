// Stand-in for the beehive live SDK's push report record (not served): the values of one live-push
// monitoring event, filled by BeeLivePushView and sent by PushStatistics.
package com.alipay.mobile.beehive.live.statistics;

public class PushReportEvent {
    public String monitorType = "livePush";
    public String productType = "live";
    public String pushState;
    public String businessId = "";
    public String sourceAppId = "";
    public String serviceScore = "";
    public String destUrl;
    public String pushMode = "";
    public String aspectRatio = "";
    public int statusCode = 0;
    public String videoEncoderType = "";
    public String audioEncoderType = "";
    public int currentBitrate;
    public int currentFps;
    public int currentNetSpeed;
    public int congestionTimes;
    public long congestionDuration;
    public long netBufferTime;
    public int videoEncoderQueueLength;
    public int audioEncoderQueueLength;
    public int droppedFrames;

    public PushReportEvent(String pushState) {
        this.pushState = pushState;
    }

    @Override
    public String toString() {
        return "PushReportEvent{pushState='" + pushState + '\''
                + ", businessId='" + businessId + '\''
                + ", sourceAppId='" + sourceAppId + '\''
                + ", destUrl='" + destUrl + '\''
                + ", pushMode='" + pushMode + '\''
                + ", aspectRatio='" + aspectRatio + '\''
                + ", statusCode=" + statusCode + '}';
    }
}
