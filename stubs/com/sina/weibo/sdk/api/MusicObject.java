// Stand-in for the Weibo SDK music share (com.sina.weibo.sdk.api.MusicObject).
package com.sina.weibo.sdk.api;

public class MusicObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
