// Stand-in for the Youku video info (UPS) SDK (not served): the error a video info answer carries.
package com.youku.upsplayer.module;

public class PlayError {
    public int code;
    public String note;
}
