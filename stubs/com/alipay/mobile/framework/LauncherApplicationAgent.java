// Stand-in for the mPaaS framework's launcher agent (not served): the application and the framework
// context that QuinoxlessFramework starts.
package com.alipay.mobile.framework;

import android.content.SharedPreferences;

import android.app.Application;
import android.content.Context;

public class LauncherApplicationAgent {
    private static LauncherApplicationAgent instance;

    private final Application application;
    private final MicroApplicationContext microApplicationContext;

    private LauncherApplicationAgent(Application application) {
        this.application = application;
        this.microApplicationContext = new MicroApplicationContext(application);
    }

    public static synchronized LauncherApplicationAgent init(Application application) {
        if (instance == null || instance.application != application) {
            instance = new LauncherApplicationAgent(application);
        }
        return instance;
    }

    public static synchronized LauncherApplicationAgent getInstance() {
        return instance;
    }

    public Application getApplicationContext() {
        return application;
    }

    public Context getBaseContext() {
        return application.getBaseContext();
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return application.getSharedPreferences(name, mode);
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return microApplicationContext;
    }
}
