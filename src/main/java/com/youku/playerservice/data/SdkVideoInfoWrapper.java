/*
 * Pairs an SdkVideoInfo with a video id and an update time. The no-argument constructor leaves the
 * info and id null and the time 0, and everything is filled through setters.
 */
package com.youku.playerservice.data;

public class SdkVideoInfoWrapper {
    private long updateTime;
    private String vid;

    private SdkVideoInfo sdkVideoInfo;

    public SdkVideoInfoWrapper() {
    }

    public SdkVideoInfo getSdkVideoInfo() {
        return sdkVideoInfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getVid() {
        return vid;
    }

    public void setSdkVideoInfo(SdkVideoInfo sdkVideoInfo) {
        this.sdkVideoInfo = sdkVideoInfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
