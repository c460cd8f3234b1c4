package com.cytavel.bundlelibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import android.os.Build;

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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, BaseReceiver.socketFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, BaseReceiver.socketFilter());
        }
    }

    /**
     * Registers a receiver for broadcasts from other processes (the system, e.g. Bluetooth state).
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Registers a receiver for broadcasts from other processes (the system, e.g. the download
     * manager), which must hold the given permission.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, permission, null, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, permission, null);
        }
    }
}
