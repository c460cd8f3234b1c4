/*
 * Answers the kernel's environment queries for this host. The application and top activity come
 * from the current setup composer and the product version from the package manager. Most other
 * values are fixed constants or null.
 */
package com.mpaas.mriver.integration.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;

import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.base.setup.MRSetupComposer;

import java.lang.ref.WeakReference;

public class NebulaEnvironmentService implements RVEnvironmentService {
    @Override
    public String convertPlatform(String src) {
        // Maps code "1" to "AP" and "2" to "TB". Any other code, including null, yields null.
        if ("1".equals(src)) {
            return "AP";
        } else if ("2".equals(src)) {
            return "TB";
        }
        return null;
    }

    @Override
    public String extractAppIdFromUrl(String s) {
        return null;
    }

    @Override
    public String getProductVersion() {
        try {
            // Reads the versionName of the host application's own package. Any exception is logged
            // and yields null.
            return getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            RVLogger.e("Ariver", "getVersion error!", e);
        }
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

    @Override
    public boolean isBackgroundRunning() {
        return false;
    }

    @Override
    public void openUrl(String url) {
    }

    @Override
    public Application getApplicationContext() {
        return MRSetupComposer.current().getApplicationContext();
    }

    @Override
    public int getLpid() {
        return 0;
    }

    @Override
    public String defaultPlatform() {
        return null;
    }

    @Override
    public String getAppName() {
        return "MP";
    }

    @Override
    public String getAppGroup() {
        return "AriverApp";
    }

    @Override
    public String getAppRegion() {
        return null;
    }

    @Override
    public String getAppCurrency() {
        return null;
    }

    @Override
    public String getAppLanguage() {
        return null;
    }

    @Override
    public int getAppLayoutDirection() {
        return 0;
    }

    @Override
    public String getAppExternalStoragePath() {
        return null;
    }

    @Override
    public Resources getResources(String appId) {
        // The appId is ignored, so every app shares the host application's resources.
        return getApplicationContext().getResources();
    }

    @Override
    public WeakReference<Activity> getTopActivity() {
        // A new weak reference is made on each call, so the activity is not kept alive by it. It
        // holds whatever the composer returns, null included.
        return new WeakReference<Activity>(MRSetupComposer.current().getTopActivity());
    }
}
