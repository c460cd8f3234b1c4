// Stand-in for the mPaaS mini-program setup (not served): takes the application, registers the
// project manifest (the app's com.mpaas.mriver.integration.MriverManifest) with the kernel once,
// and follows the resumed Activity.
package com.mpaas.mriver.base.setup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MRSetupComposer {
    private static final String TAG = "MRSetupComposer";
    public static final String PROJECT_MANIFEST = "com.mpaas.mriver.integration.MriverManifest";

    public static volatile boolean initialized;
    public static volatile boolean isInitializing;
    private static boolean loggingEnabled = true;
    private static final MRSetupComposer current = new MRSetupComposer();

    private Application application;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static MRSetupComposer current() {
        return current;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public MRSetupComposer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public MRSetupComposer enableLogging(boolean enable) {
        loggingEnabled = enable;
        return this;
    }

    public synchronized void init() {
        if (initialized || application == null) {
            return;
        }
        isInitializing = true;
        try {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { topActivity = new WeakReference<>(activity); }
                @Override public void onActivityStarted(Activity activity) { topActivity = new WeakReference<>(activity); }
                @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
                @Override public void onActivityPaused(Activity activity) { RVLogger.d(TAG, "paused " + activity); }
                @Override public void onActivityStopped(Activity activity) { RVLogger.d(TAG, "stopped " + activity); }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { RVLogger.d(TAG, "save " + activity); }
                @Override public void onActivityDestroyed(Activity activity) {
                    if (topActivity.get() == activity) {
                        topActivity = new WeakReference<>(null);
                    }
                }
            });
            if (RVInitializer.getProjectManifest() == null) {
                try {
                    RVInitializer.setProjectManifest((RVManifest) Class.forName(PROJECT_MANIFEST).newInstance());
                } catch (Exception e) {
                    RVLogger.e(TAG, "project manifest " + PROJECT_MANIFEST, e);
                }
            }
            RVInitializer.init(application);
            initialized = true;
        } finally {
            isInitializing = false;
        }
    }

    public Application getApplicationContext() {
        return application;
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public String getProductName() {
        return application == null ? null : application.getPackageManager().getApplicationLabel(application.getApplicationInfo()).toString();
    }

    public String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
