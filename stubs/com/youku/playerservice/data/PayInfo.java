// Stand-in for the Youku player SDK (not served): what the player knows about paying for a video.
package com.youku.playerservice.data;

import java.util.ArrayList;

public class PayInfo {
    public boolean play;
    public String oriprice;
    public String duration;
    public ArrayList<String> payType;
    public String showid;
    public String showname;
    public int paid;
    public String vip;
    public Trial trail;

    public static class Trial {
        public String type;
        public int time;
        public int episodes;
        public String trialStr;
    }
}
