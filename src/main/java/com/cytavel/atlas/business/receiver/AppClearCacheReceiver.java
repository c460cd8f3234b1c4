/*
 * On the clear-cache action, matched case-insensitively, empties the SPHandle stores named
 * sp_splash_launch and sp_function_test; any other action is ignored.
 */
package com.cytavel.atlas.business.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavel.publicbundle.sp.SPHandle;

public class AppClearCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.cytavel.clear.cache".equalsIgnoreCase(action)) {
            SPHandle splashLaunch = SPHandle.getInstance(context, "sp_splash_launch");
            splashLaunch.clear2();

            SPHandle functionTest = SPHandle.getInstance(context, "sp_function_test");
            functionTest.clear2();
        }
    }
}
