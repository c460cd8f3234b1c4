// Stand-in for the Youku video info (UPS) SDK (not served): how long the steps of one video info request
// took (milliseconds).
package com.youku.upsplayer.module;

public class UpsTimeTraceBean {
    public long timeGetCkey;
    public long timeStartParseResult;
    public long timeEndParse;
}
