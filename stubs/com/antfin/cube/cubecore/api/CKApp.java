// Stand-in for the Cube engine SDK (not served): one running Cube app, which makes the views of its pages.
package com.antfin.cube.cubecore.api;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public interface CKApp {
    /** Hands a bridge message to the app's script; its answer, or null when none came. */
    JSONObject callJsBridge(String action, JSONObject data);

    CKView createPage(Activity context, String jsvUrl, int width, int height, Bundle args);

    void onDestroy();

    String getAppInstanceId();
}
