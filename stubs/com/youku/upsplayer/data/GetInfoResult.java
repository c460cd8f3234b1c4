// Stand-in for the Youku video info (UPS) SDK (not served): the body, headers and statistics a
// network task brings back.
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

public class GetInfoResult {
    public final String data;
    public final Map<String, List<String>> header;
    public final ConnectStat connectStat;

    public GetInfoResult(String data, Map<String, List<String>> header, ConnectStat connectStat) {
        this.data = data;
        this.header = header;
        this.connectStat = connectStat;
    }
}
