package com.cytavel.transactorlibrary.modulebridge.kernal;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.IRespones;
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.Navigator;

/**
 * Routes an action to the navigator of the module that registered it in {@link #CONFIGURATION}.
 */
public final class ModuleManager {

    private static final String TAG = "ModuleManager";

    /** Filled by the modules' adapters as they register actions, navigators and services. */
    public static final ModulesConfiguration CONFIGURATION = new ModulesConfiguration();

    private ModuleManager() {
    }

    public static void start(Context context, String action) {
        start(context, action, null, -1);
    }

    public static void start(Context context, String action, Bundle extras) {
        start(context, action, extras, -1);
    }

    /** An action no module registered is only logged. */
    public static void start(Context context, String action, Bundle extras, int flags) {
        Navigator navigator = findNavigator(action);
        if (navigator == null) {
            Log.e(TAG, "no module for action " + action);
            return;
        }
        navigator.start(context, action, extras, flags);
    }

    /**
     * Asks the module of the action for its remote object; false when no module serves the action.
     */
    public static boolean requestRemote(Context context, String action, Bundle extras, IRespones respones) {
        Navigator navigator = findNavigator(action);
        return navigator != null && navigator.requestRemote(context, action, extras, respones);
    }

    public static <T> T getService(Class<T> service) {
        return CONFIGURATION.getService(service);
    }

    private static Navigator findNavigator(String action) {
        return CONFIGURATION.getNavigators(CONFIGURATION.getModuleName(action));
    }
}
