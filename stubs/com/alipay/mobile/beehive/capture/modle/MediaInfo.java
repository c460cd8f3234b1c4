// Stand-in for the mPaaS beehive camera service (not served): the file a capture made.
package com.alipay.mobile.beehive.capture.modle;

public class MediaInfo {
    public String path;
    public long mediaFileSize;
    public int widthPx;
    public int heightPx;
    public int rotation;
    public boolean isTakenByFrontCamera;
}
