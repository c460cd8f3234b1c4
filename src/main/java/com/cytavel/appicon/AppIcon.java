/*
 * Writes one debug message to the Android log under the hotfix tag.
 */
package com.cytavel.appicon;

import android.util.Log;

public class AppIcon {
    public static void log(){
        Log.d("hotfix","app icon - walk me...");
    }
}
