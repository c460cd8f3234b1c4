/*
 * Keeps one application-wide Context in a static field. getContext returns null until init has
 * run.
 */
package com.cytavel.h5offline;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
