// Stand-in for the Ariver environment service type (not served); NebulaEnvironmentService implements it
// and is the default, as MriverManifest registers it.
package com.alibaba.ariver.kernel.common.service;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.lang.ref.WeakReference;

@DefaultImpl("com.mpaas.mriver.integration.proxy.NebulaEnvironmentService")
public interface RVEnvironmentService extends Proxiable {
    String convertPlatform(String src);

    String extractAppIdFromUrl(String url);

    String getProductVersion();

    String getProductId();

    boolean isBackgroundRunning();

    void openUrl(String url);

    Application getApplicationContext();

    int getLpid();

    String defaultPlatform();

    String getAppName();

    String getAppGroup();

    String getAppRegion();

    String getAppCurrency();

    String getAppLanguage();

    int getAppLayoutDirection();

    String getAppExternalStoragePath();

    Resources getResources(String appId);

    WeakReference<Activity> getTopActivity();
}
