// Stand-in for the Youku video info (UPS) SDK (not served): one segment of a clip played before or after the video.
package com.youku.upsplayer.module;

public class PreVideoSegs {
    public String cdn_url;
    public String rtmp_url;
    public long size;
    public long total_milliseconds_video;
}
