package com.cytavel.corebundle.utils;

import android.content.Context;

import com.cytavel.networking.utils.NetworkUtil;

/**
 * Network state checks for the business bundles; the answers come from {@link NetworkUtil}.
 */
public class NetUtils {

    /**
     * True when a network is up and usable.
     */
    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkUtil.isNetworkAvailable(context);
    }

    /**
     * True when the device is connected to a network.
     */
    public static boolean isNetworkConnected(Context context) {
        return context != null && NetworkUtil.isNetworkConnected(context);
    }
}
