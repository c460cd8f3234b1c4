// Stand-in for the Youku video info (UPS) SDK (not served): the price of a paid video.
package com.youku.upsplayer.module;

public class Pay {
    public boolean can_play;
    public double price;
    public int duration;
}
