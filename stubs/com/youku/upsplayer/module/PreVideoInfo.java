// Stand-in for the Youku video info (UPS) SDK (not served): the clip played before the video.
package com.youku.upsplayer.module;

public class PreVideoInfo {
    public PreVideoStream[] stream;
}
