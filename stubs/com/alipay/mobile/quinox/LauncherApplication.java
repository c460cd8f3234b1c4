// Stand-in for the mPaaS Quinox host application (not served). This build's application is not a
// Quinox one, so there is no instance until one is created; its old resources are the resources
// it was created with.
package com.alipay.mobile.quinox;

import android.app.Application;
import android.content.res.Resources;

public class LauncherApplication extends Application {
    private static volatile LauncherApplication sInstance;

    public LauncherApplication() {
        sInstance = this;
    }

    public static LauncherApplication getInstance() {
        return sInstance;
    }

    public Resources getOldResources() {
        return super.getResources();
    }
}
