package com.cytavel.bundlelibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;

/**
 * 注册广播：TCP 长连接通知用默认过滤器，只收本应用发出的；系统广播按给定过滤器与权限
 */
public class BroadcastUtils {

    /**
     * Registers a receiver for the long link's TCP notify broadcasts (BaseReceiver.socketFilter),
     * which only this app sends.
     */
    public static void registerDefaultReceiver(Context context, BroadcastReceiver receiver) {
        ContextCompat.registerReceiver(context, receiver, BaseReceiver.socketFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Registers a receiver for broadcasts from other processes (the system, e.g. Bluetooth state).
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /**
     * Registers a receiver for broadcasts from other processes (the system, e.g. the download
     * manager), which must hold the given permission.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        ContextCompat.registerReceiver(context, receiver, filter, permission, null, ContextCompat.RECEIVER_EXPORTED);
    }
}
