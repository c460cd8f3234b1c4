// Stand-in for the mPaaS beehive live SDK (not served): the settings of a live push element, as the H5
// view parses them from the page and the push view applies them.
package com.alipay.mobile.beehive.live.config;

public class LivePushConfig {
    public String businessId;
    /** rtmp:// address to push to. */
    public String pushUrl;
    /** SD, HD or FHD. */
    public String mode = "SD";
    public boolean autoPush;
    public boolean muted;
    public boolean enableCamera = true;
    public boolean autoFocus = true;
    /** vertical or horizontal. */
    public String orientation = "vertical";
    public float beauty;
    public String aspect = "9:16";
    public float minBitrate;
    public float maxBitrate;
    public float whiteness;
    public String waitingImage;
    public String waitingImageHash;
    public boolean zoom;
    public boolean backgroundMute;
    public float bitrate;
    /** front or back. */
    public String devicePosition = "front";

    @Override
    public String toString() {
        return "LivePushConfig{pushUrl=" + pushUrl + ", mode=" + mode + ", autoPush=" + autoPush + ", muted=" + muted
                + ", orientation=" + orientation + ", beauty=" + beauty + ", devicePosition=" + devicePosition + "}";
    }
}
