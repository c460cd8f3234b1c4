/*
 * Mutable holder for live-push settings covering camera preview, microphone capture, the outgoing
 * stream and encoder choices. Fields are public and read or written directly, and toString prints
 * them all for logging.
 */
package com.alipay.mediaflow.livepush;

public class LivePushParams {
    public int cameraFacing = 0;
    public int previewWidth = 1280;
    public int previewHeight = 720;
    public int videoOrientation = 90;
    /**
     * Has no initializer, so it starts at the Java int default of 0, unlike its neighbours, which
     * have explicit defaults.
     */
    public int rtcMode;

    public int micSampleRate = 44100;
    public int micSampleFmt = 2;
    /**
     * Taken as given by the consumer of these params; this class neither checks nor converts it.
     */
    public int micChannels = 12;

    public int liveStreamWidth = 1280;
    public int liveStreamHeight = 720;
    public int liveStreamFps = 20;
    public int liveStreamBps = 1500;
    public int iFrameInterval = 60;

    public boolean useOmxEncoder = false;
    public boolean useHevcEncoder = false;
    public boolean openMultiBooster = false;

    /**
     * Prints every field in declaration order as name=value pairs, with booleans shown as true or
     * false, so a logged instance shows the full configuration.
     */
    @Override
    public String toString() {
        return "LivePushParams{" +
                "cameraFacing=" + cameraFacing +
                ", previewWidth=" + previewWidth +
                ", previewHeight=" + previewHeight +
                ", videoOrientation=" + videoOrientation +
                ", rtcMode=" + rtcMode +
                ", micSampleRate=" + micSampleRate +
                ", micSampleFmt=" + micSampleFmt +
                ", micChannels=" + micChannels +
                ", liveStreamWidth=" + liveStreamWidth +
                ", liveStreamHeight=" + liveStreamHeight +
                ", liveStreamFps=" + liveStreamFps +
                ", liveStreamBps=" + liveStreamBps +
                ", iFrameInterval=" + iFrameInterval +
                ", useOmxEncoder=" + useOmxEncoder +
                ", useHevcEncoder=" + useHevcEncoder +
                ", openMultiBooster=" + openMultiBooster +
                '}';
    }
}
