// Stands in for the Getui GS SDK's manager (not served): there is no Getui service here, so the
// client id (gtcid) is one made on this install at init and kept in its own preferences.
package com.getui.gs.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GsManager {

    private static final String PREFS = "getui_gs";
    private static final String KEY_GTCID = "gtcid";

    private static final GsManager INSTANCE = new GsManager();

    private String gtcid;

    public static GsManager getInstance() {
        return INSTANCE;
    }

    /** Loads this install's client id, making one on the first init. */
    public synchronized void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = prefs.getString(KEY_GTCID, null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_GTCID, saved).apply();
        }
        gtcid = saved;
    }

    /** The client id; null before init. */
    public synchronized String getGtcid(Context context) {
        return gtcid;
    }
}
