// Stand-in for the Motu video player monitor SDK (not served): the dimensions of one monitor record (the caller's own in extInfoData).
package com.alibaba.motu.videoplayermonitor.model;

import java.util.HashMap;
import java.util.Map;

public class MotuMediaBase {
    public Map<String, String> extInfoData;

    /** The base dimensions of the record. */
    public Map<String, String> toBaseMap() {
        Map<String, String> map = new HashMap<>();
        if (extInfoData != null) {
            map.putAll(extInfoData);
        }
        return map;
    }

    public Map<String, String> toMap() {
        return toBaseMap();
    }
}
