// Stand-in for the Nebula-X engine API (not served): receives the result of a JS API call.
package com.alipay.mobile.nebulax.engine.api.worker;

import com.alibaba.fastjson.JSONObject;

public interface JSCallListener {
    void onReceiveJsapiResult(JSONObject result);
}
