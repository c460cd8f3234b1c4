/*
 * Records a start time and keeps a static reference to the instance once onCreate has run. Static
 * helpers use that reference to reach the Android Application, its resources and a lazily built
 * AppComponent. So those helpers need onCreate to have run first, because mApp is null before
 * that.
 */
package com.cytavel.atlas.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.cytavel.hotfix.core.HelloApplicationLike;

public class App extends HelloApplicationLike {

    public static final String NOTIFICATION_CHANNEL_ID = "hello_channel";

    public App(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }



    protected long startApp;

    private AppComponent component;
    private static App mApp;

    @Override
    public void onCreate() {
        startApp = System.currentTimeMillis();
        super.onCreate();
        mApp = this;

    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static AppComponent component() {
        if (mApp.component == null) {
            mApp.component = new AppComponent();
        }
        return mApp.component;
    }

    public static Context getAppContext() {
        return mApp.getApplication();
    }

    public static Resources getAppResources() {
        return mApp.getApplication().getResources();
    }
}
