// Stand-in for the Youku video info (UPS) SDK (not served): what one video info request went through
// (address, HTTP status, times in milliseconds, headers, the raw answer and its anti-theft fields).
package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.module.UtAntiTheaftBean;

import java.util.List;
import java.util.Map;

public class ConnectStat {
    public String url;
    public boolean connect_success;
    public int response_code;
    public long connect_time;
    public long read_time;
    public String errMsg;
    public Map<String, List<String>> header;
    public String rawUpsData;
    public UtAntiTheaftBean utMsg;
    public UpsTimeTraceBean mUpsTimeTraceBean;
}
