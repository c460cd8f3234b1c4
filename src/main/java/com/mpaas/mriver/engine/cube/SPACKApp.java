/*
 * Implements CKApp for single-page and view modes by holding a parameter bundle and an instance
 * id, and creates every page through AntCube.createSinglePage with that bundle. Bridge calls do
 * nothing and the lifecycle methods only log or are empty.
 */
package com.mpaas.mriver.engine.cube;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antcube.AntCube;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKAppImpl;
import com.antfin.cube.cubecore.api.CKView;

/**
 * to {@link com.antfin.cube.cubecore.api.CKApp}的spa封装
 */
public class SPACKApp implements CKApp {

    private static final String TAG = "NebulaX.AriverEngine:CubeSpa:SPACKApp";

    private Node node;

    private Bundle bundle;

    private String appInstanceId = null;

    /**
     * The bundle must be non-null; the instance id is written into the caller's bundle itself, so
     * the caller sees the key too.
     */
    public SPACKApp(Node node, Bundle bundle, String appInstanceId) {
        this.node = node;
        this.bundle = bundle;
        this.bundle.putString("PARAM_KEY_APP_INSTANCE", appInstanceId);
        this.appInstanceId = appInstanceId;
    }

    @Override
    public JSONObject callJsBridge(String action, JSONObject data) {
        RVLogger.d(TAG, "ckview callJsBridge do nothing");
        // Returns null for every action.
        return null;
    }

    public void callJsBridge(String action, JSONObject data, CKAppImpl.ICubeJSBridgeCallback callback) {

    }

    @Override
    public CKView createPage(Activity context, String jsvUrl, int width, int height, Bundle args) {


        // jsvUrl and args are not used; page content comes from the stored bundle, which in
        // single-page mode carries the documentUrl set during engine init.
        return AntCube.createSinglePage(context.getBaseContext(), null, width, height, this.bundle);
    }

    public void onCreate() {
        RVLogger.d(TAG, "onCreate");

    }

    public void onResume() {
        RVLogger.d(TAG, "onResume");

    }

    public void onPause() {

    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
    }

    public String getJsfmError() {
        RVLogger.d(TAG, "getJsfmError");
        return null;
    }

    @Override
    public String getAppInstanceId() {
        // Can be an empty string when the factory found no App or engine proxy.
        return appInstanceId;
    }
}
