/*
 * Keeps the device's public IPv4 address and an IPv6 address in static fields, refreshed by
 * startMonitoring and by each connectivity broadcast. A refresh is skipped when NetworkUtil
 * reports network type 0. Otherwise it starts asynchronous NetToolkit lookups whose results
 * overwrite the fields. The IPv6 lookup runs only when phone-state permission is granted and a
 * stored privacy-agreement flag is true. The getters return null until a lookup succeeds.
 */
package com.cytavel.hiubt.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.cytavel.networking.utils.NetworkUtil;
import com.cytavel.nettoolkit.NetToolkit;
import com.cytavel.nettoolkit.entity.OutIp;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

public class WANIPHelper {

    /**
     * Written only by successful lookup callbacks; failed lookups never clear them, so they keep
     * the last known value.
     */
    private static String wanIp;
    private static String wanIpv6;

    private static SharedPreferences prefs;

    public static String getWanIp() {
        return wanIp;
    }

    public static void startMonitoring(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver refreshes on each later connectivity change, and the call below covers the
        // network that is already up.
        context.registerReceiver(new ConnectivityReceiver(), intentFilter);
        refreshWanIp(context);
    }

    public static String getWanIpv6() {
        return wanIpv6;
    }

    private static void refreshWanIp(Context context) {
        if (NetworkUtil.getNetworkType(context) == 0) {
            return;
        }
        // This catch only sees exceptions thrown while subscribing; lookup errors go to the error
        // consumers instead.
        try {
            if (isPhoneStatePermitted(context)) {
                //联网获取ipv6地址
                NetToolkit.getLocalIp(context)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String ipv6) throws Exception {
                                wanIpv6 = ipv6;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed lookup keeps the old value. The error arrives
                                // asynchronously, so the surrounding catch would not see a rethrow.
                            }
                        });
            }

            NetToolkit.getOutIp()
                    .subscribe(new Consumer<OutIp>() {
                        @Override
                        public void accept(OutIp outIp) throws Exception {
                            wanIp = outIp.getIp();
                        }
                    }, new Consumer<Throwable>() {
                        // Supplying an error consumer keeps RxJava from routing the failure to its
                        // global error handler; the error is dropped and the old wanIp is kept.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } catch (Exception ignore) {

        }
    }

    private static Boolean isPhoneStatePermitted(Context context) {
        // Cached in a static field on first use and reused for every later context.
        if (prefs == null) {
            prefs = context.getSharedPreferences("sp_hello_bike_app", Context.MODE_PRIVATE);
        }
        boolean b = prefs.getBoolean("sp_is_user_agree_privacy", false);
        // Both conditions must hold; a missing agreement flag reads as false and blocks the IPv6
        // lookup.
        return AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE) && b;
    }

    private static class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the connectivity action, so the receiver ignores any other intent it
            // is handed.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                refreshWanIp(context);
            }
        }
    }


}
