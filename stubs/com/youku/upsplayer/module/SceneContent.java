// Stand-in for the Youku video info (UPS) SDK (not served): the scene marks of a video.
package com.youku.upsplayer.module;

public class SceneContent {
    public String content;
}
