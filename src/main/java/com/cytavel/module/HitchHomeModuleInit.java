/*
 * Starts the hitch home module with the given Application and Bundle, and any failure, including a
 * missing class, reaches the caller.
 */
package com.cytavel.module;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.hitch.HitchHomeModule;

public class HitchHomeModuleInit {
    public void initHitchHome(Application mainApplication, Bundle argument) {
        new HitchHomeModule().initialize(mainApplication, argument);
    }
}
