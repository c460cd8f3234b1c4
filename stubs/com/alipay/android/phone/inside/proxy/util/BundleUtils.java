// Stand-in for the Inside SDK's bundle helper (not served): a Bundle's entries as a JSON object
// text (nested bundles as objects); null gives null.
package com.alipay.android.phone.inside.proxy.util;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BundleUtils {
    public static String toJsonString(Bundle bundle) throws JSONException {
        JSONObject json = toJson(bundle);
        return json == null ? null : json.toString();
    }

    static JSONObject toJson(Bundle bundle) throws JSONException {
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
        }
        return json;
    }
}
