// Stand-in for the Ariver common ability service life cycle (not served): a service is created with
// its context and start params, and destroyed.
package com.alibaba.ariver.commonability.core.adapter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public interface LifeCycle {
    void onCreate(Context context, JSONObject intentParams);

    void onDestroy();
}
