// Stand-in for the Youku video info (UPS) SDK (not served): a watermark drawn over the video.
package com.youku.upsplayer.module;

public class Watermark {
    public int rsType;
    public int type;
    public String text;
    public String rsUrl;
    public int displayMode;
    public DisplayDTOS[] displayDTOS;
}
