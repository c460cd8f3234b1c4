// Stand-in for the Youku video info (UPS) SDK (not served): the playback switches of a video info answer.
package com.youku.upsplayer.module;

public class Controller {
    public String is_phone_stream;
    public int stream_mode;
}
