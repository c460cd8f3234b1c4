// Stand-in for the Youku video info (UPS) SDK (not served): the DRM data of a stream.
package com.youku.upsplayer.module;

public class StreamExt {
    public String copyright_key;
    public String chinaDrmExtInf;
    public int skipCnt;
}
