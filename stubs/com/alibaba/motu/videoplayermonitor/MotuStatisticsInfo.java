// Stand-in for the Motu video player monitor SDK (not served): the measures of one monitor record (the caller's own in extStatisticsData).
package com.alibaba.motu.videoplayermonitor;

import java.util.HashMap;
import java.util.Map;

public class MotuStatisticsInfo {
    public Map<String, Double> extStatisticsData;

    public Map<String, Double> toMap() {
        Map<String, Double> map = new HashMap<>();
        if (extStatisticsData != null) {
            map.putAll(extStatisticsData);
        }
        return map;
    }
}
