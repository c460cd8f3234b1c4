/*
 * Holds one playback source: the url string, an isVid flag, a channel, and a definitionDesc that
 * starts empty and is left out of toString.
 */
package com.alipay.mobile.beehive.video.data;

public class UrlItem {
    public String url;
    public boolean isVid;
    public String channel;
    public String definitionDesc;

    public UrlItem(String url, boolean isVid, String channel) {
        this.url = url;
        this.isVid = isVid;
        this.channel = channel;
        this.definitionDesc = "";
    }

    @Override
    public String toString() {
        return "UrlItem{" +
                "url='" + url + '\'' +
                ", isVid=" + isVid +
                ", channel='" + channel + '\'' +
                '}';
    }
}
