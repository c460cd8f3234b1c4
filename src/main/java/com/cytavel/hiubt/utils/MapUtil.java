package com.cytavel.hiubt.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Map copies safe for protobuf map fields, which take no null keys or values.
 */
public class MapUtil {

    /** A mutable copy without null keys; null values become "". */
    public static HashMap<String, String> copy(Map<String, String> source) {
        HashMap<String, String> copy = new HashMap<>();
        if (source == null) {
            return copy;
        }
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            copy.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return copy;
    }
}
