// Stand-in for the Youku video info (UPS) SDK (not served): where and when a watermark shows (milliseconds, pixels).
package com.youku.upsplayer.module;

public class DisplayDTOS {
    public int start;
    public int duration;
    public int width;
    public int height;
    public int posX;
    public int posY;
}
