// Stand-in for the Cube engine SDK (not served): the engine's app. This host has no Cube script runtime:
// the app makes plain page views (CKView) that show nothing of the
// script; bridge messages get no answer from a script.
package com.antfin.cube.cubecore.api;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CKAppImpl implements CKApp {

    /** The answer of an asynchronous bridge message. */
    public interface ICubeJSBridgeCallback {
        void onResult(JSONObject result);
    }

    private final String appInstanceId;
    private final List<CKView> pages = new ArrayList<>();

    public CKAppImpl(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    @Override
    public JSONObject callJsBridge(String action, JSONObject data) {
        return null;
    }

    @Override
    public synchronized CKView createPage(Activity context, String jsvUrl, int width, int height, Bundle args) {
        CKView view = new CKView(context, appInstanceId, width, height);
        if (jsvUrl != null) {
            view.bind(jsvUrl, args);
        }
        pages.add(view);
        return view;
    }

    @Override
    public synchronized void onDestroy() {
        for (CKView page : pages) {
            page.onDestroy();
        }
        pages.clear();
    }

    @Override
    public String getAppInstanceId() {
        return appInstanceId;
    }
}
