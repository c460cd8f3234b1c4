// Stand-in for the Youku video info (UPS) SDK (not served): one subtitle file of a video.
package com.youku.upsplayer.module;

public class Subtitle {
    public String url;
    public String subtitle_lang;
}
