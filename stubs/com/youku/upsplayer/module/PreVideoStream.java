// Stand-in for the Youku video info (UPS) SDK (not served): one stream of a clip played before or after the video.
package com.youku.upsplayer.module;

public class PreVideoStream {
    public String stream_type;
    public PreVideoSegs[] segs;
}
