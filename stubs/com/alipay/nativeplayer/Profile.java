// Stand-in for the native player's settings (not served): the player's name, user agent and context, set
// once before a player is made, and whether the DRM library is wanted.
package com.alipay.nativeplayer;

import android.content.Context;

import java.lang.ref.WeakReference;

public class Profile {
    public static boolean isLoadChinaDrm = false;
    public static WeakReference<Context> mContext;
    public static String playerName;
    public static String userAgent;

    public static void initProfile(String name, String agent, Context context) {
        playerName = name;
        userAgent = agent;
        mContext = new WeakReference<>(context == null ? null : context.getApplicationContext());
    }
}
