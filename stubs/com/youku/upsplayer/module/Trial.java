// Stand-in for the Youku video info (UPS) SDK (not served): a trial (free part) of a paid video.
package com.youku.upsplayer.module;

public class Trial {
    public int look_ten_type;
    public String type;
    public String time;
    public String episodes;
    public String trial_str;
}
