// Stand-in for the Bytedance face-check SDK's liveness settings, read from the cert-auth answer's
// data: the liveness type, its timeout in seconds and the detector parameters.
package com.bytedance.labcv.bytedcertsdk.model;

import com.bytedance.labcv.bytedcertsdk.net.BDResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class LiveInfo {
    public final BDResponse response;
    public final String liveType;
    public final int liveTimeout;
    public final LiveConf liveConf = new LiveConf();

    public LiveInfo(BDResponse response) {
        this.response = response;
        JSONObject data = response.jsonData == null ? new JSONObject() : response.jsonData;
        liveType = data.optString("liveness_type", "motion");
        liveTimeout = data.optInt("liveness_timeout", 10);
        JSONObject conf = data.optJSONObject("liveness_conf");
        if (conf != null) {
            int size = conf.length();
            liveConf.paramTypes = new int[size];
            liveConf.paramValues = new float[size];
            int i = 0;
            for (Iterator<String> keys = conf.keys(); keys.hasNext(); i++) {
                String key = keys.next();
                liveConf.paramTypes[i] = Integer.parseInt(key);
                liveConf.paramValues[i] = (float) conf.optDouble(key, 0);
            }
        }
    }

    /** The data the server checks a passed liveness with: the detector's ticket and the type. */
    public String getSdkData(String ticket) {
        JSONObject json = new JSONObject();
        try {
            json.put("ticket", ticket == null ? "" : ticket);
            json.put("liveness_type", liveType);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static class LiveConf {
        public int[] paramTypes = new int[0];
        public float[] paramValues = new float[0];
    }
}
