// Stand-in for the Youku video info (UPS) SDK (not served): the clip played after the video.
package com.youku.upsplayer.module;

public class AfterVideoInfo {
    public PreVideoStream[] stream;
}
