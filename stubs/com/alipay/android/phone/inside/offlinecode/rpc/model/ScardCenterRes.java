// Stand-in for the Inside SDK's card-centre answer (not served): the answer code ("SUCCESS" or why
// not), the result text (JSON), the indicator (JSON: what to tell the user) and whether the local
// card is to be wiped.
package com.alipay.android.phone.inside.offlinecode.rpc.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScardCenterRes {
    public String code;
    public String result;
    public String indicator;
    public boolean cleanCard;

    public String getResult() {
        return result;
    }

    public JSONObject getJSONResult() throws JSONException {
        return new JSONObject(result);
    }

    /** The indicator as JSON; null when the answer has none. */
    public JSONObject getJSONIndicator() throws JSONException {
        return TextUtils.isEmpty(indicator) ? null : new JSONObject(indicator);
    }

    public boolean isCleanCard() {
        return cleanCard;
    }
}
