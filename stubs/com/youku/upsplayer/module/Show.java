// Stand-in for the Youku video info (UPS) SDK (not served): the show a video belongs to.
package com.youku.upsplayer.module;

public class Show {
    public String encodeid;
    public String title;
    public int video_pay;
    public String[] showkind;
    public String show_thumburl;
    public String show_vthumburl_big_jpg;
    public int stage;
    public boolean exclusive;
    public String copyright;
    public int video_type;
    public int show_icon;
}
