// Stand-in for the Youku video info (UPS) SDK (not served): the viewer as the server sees them.
package com.youku.upsplayer.module;

public class User {
    public String uid;
    public boolean vip;
}
