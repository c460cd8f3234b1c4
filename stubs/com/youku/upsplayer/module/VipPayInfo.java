// Stand-in for the Youku video info (UPS) SDK (not served): the member offer shown for a paid video.
package com.youku.upsplayer.module;

public class VipPayInfo {
    public String link;
    public String text;
}
