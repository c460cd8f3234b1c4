// Stand-in for the Weibo SDK video share (com.sina.weibo.sdk.api.VideoObject).
package com.sina.weibo.sdk.api;

public class VideoObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
}
