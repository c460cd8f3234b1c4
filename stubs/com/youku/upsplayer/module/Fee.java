// Stand-in for the Youku video info (UPS) SDK (not served): how a video is paid for.
package com.youku.upsplayer.module;

public class Fee {
    public String[] paid_type;
}
