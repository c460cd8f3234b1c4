// Stand-in for the Youku video info (UPS) SDK (not served): the request batch of a video info answer.
package com.youku.upsplayer.module;

public class Ups {
    public String psid;
}
