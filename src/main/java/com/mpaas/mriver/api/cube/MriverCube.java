/*
 * Forwards CUBE app creation and launch requests unchanged to K. createCubeAppFragment hands the
 * result to the given callback, while startCubeApp launches directly, and neither method keeps
 * state or checks its arguments.
 */
package com.mpaas.mriver.api.cube;

import android.content.Context;
import android.os.Bundle;

import com.alipay.k.K;

/**
 * CUBE适配桥，开放CUBE小程序API
 */
public class MriverCube {

    /**
     * 创建CUBE应用Fragment
     */
    public  static void createCubeAppFragment(Context context, String appId, 
                                                       Bundle params, Bundle options, K.FragmentCallback callback) {
        K.createAppFragment(context, appId, params, options, callback);
    }

    /**
     * 启动CUBE应用
     */
    public  static void startCubeApp(Context context, String appId, Bundle params, Bundle options) {
        K.startApp(context, appId, params, options);
    }
}
