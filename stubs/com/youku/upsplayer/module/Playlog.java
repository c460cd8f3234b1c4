// Stand-in for the Youku video info (UPS) SDK (not served): where the viewer stopped last time (seconds, as text).
package com.youku.upsplayer.module;

public class Playlog {
    public String lastpoint;
}
