/*
 * Concrete application class that RealApplication names for Tinker. It fixes the default
 * environment tag to "pro", which CytaVelApp's env() can still replace through
 * HbDoraemonKitService.query.
 */
package com.cytavel.atlas.application;

import android.app.Application;
import android.content.Intent;

public class AppImpl extends CytaVelApp {

    public AppImpl(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    protected String initEnv() {
        return "pro";
    }

}
