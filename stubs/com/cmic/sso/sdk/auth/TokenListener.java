// Stand-in for the China Mobile one-tap login SDK's result callback: one JSON answer per request.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
