/*
 * Creates app nodes that, after the standard initialisation, add two fixed entries to the global
 * package pool unless the app type is NATIVE_CUBE.
 */
package com.mpaas.mriver.integration.app;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;

public class MRApp extends AppNode {
    public MRApp(Parcel parcel) {
        super(parcel);
    }

    public MRApp(AppManager appManager) {
        super(appManager);
    }

    @Override
    public void init(String appId, Bundle startParams, Bundle sceneParams) {
        super.init(appId, startParams, sceneParams);
        // The pool additions happen on every init of a non-NATIVE_CUBE app, with the same two
        // strings each time.
        if (!TextUtils.equals(this.getAppType(), "NATIVE_CUBE")) {
            GlobalPackagePool.getInstance().add("66666692");
            GlobalPackagePool.getInstance().add("68687209");
        }
    }
}
