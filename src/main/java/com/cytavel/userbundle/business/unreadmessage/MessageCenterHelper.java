package com.cytavel.userbundle.business.unreadmessage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Refreshes the unread message count each time the app comes back to the foreground, that is when
 * an activity starts while none was started.
 */
public class MessageCenterHelper {

    private static boolean registered;

    public static synchronized void registerResumeListener(final Context context) {
        if (registered || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        registered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    private int started;

                    @Override
                    public void onActivityStarted(Activity activity) {
                        started++;
                        if (started == 1) {
                            MessageReposity.refreshUnread(activity);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        if (started > 0) {
                            started--;
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                    }
                });
    }
}
