// Stand-in for the Youku video info (UPS) SDK (not served): connection settings of a video info
// request (timeouts in milliseconds).
package com.youku.upsplayer.request;

public class NetworkParameter {
    public int connect_timeout;
    public int read_timeout;
    public String cookie;
    public String userAgent;

    @Override
    public String toString() {
        return "NetworkParameter{connect_timeout=" + connect_timeout + ", read_timeout=" + read_timeout + "}";
    }
}
