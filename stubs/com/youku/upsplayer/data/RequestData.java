// Stand-in for the Youku video info (UPS) SDK (not served): one HTTP request of the video info
// service (address, Host header, cookie, user agent, timeouts in milliseconds).
package com.youku.upsplayer.data;

public class RequestData {
    public String url;
    public String host;
    public String cookie;
    public String agent;
    public int connect_timeout;
    public int read_timeout;
}
