/*
 * Starts the moped module with the given Application and Bundle, and any failure, including a
 * missing class, reaches the caller.
 */
package com.cytavel.module;

import android.app.Application;
import android.os.Bundle;

import com.cytavel.moped.business.sdk.MopedModule;

public class MopedModuleInit {
    public void initMoped(Application mainApplication, Bundle argument) {
        new MopedModule().initialize(mainApplication, argument);
    }
}
