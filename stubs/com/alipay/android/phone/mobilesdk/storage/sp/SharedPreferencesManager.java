// Stand-in for the mPaaS storage SDK's preferences registry (not served): one preferences object
// per file name.
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> sInstances = new HashMap<>();

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        APSharedPreferences preferences = sInstances.get(name);
        if (preferences == null) {
            preferences = new APSharedPreferences(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            sInstances.put(name, preferences);
        }
        return preferences;
    }
}
