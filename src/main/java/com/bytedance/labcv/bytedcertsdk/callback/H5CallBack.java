/*
 * Callbacks for a JSON result from an H5 page, plus a separate finish signal.
 */
package com.bytedance.labcv.bytedcertsdk.callback;

import org.json.JSONObject;

public interface H5CallBack {
    interface Finish {
        void onFinish();
    }

    void onResult(JSONObject response);
}
