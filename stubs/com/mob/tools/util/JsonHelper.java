// Stand-in for the MobTech SDK's JSON tool (not served): writes a map as a JSON object text.
package com.mob.tools.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonHelper {

    public static String fromMap(Map<String, ?> map) {
        return map == null ? null : new JSONObject(map).toString();
    }
}
