// Stand-in for the mPaaS H5 container's network utility (not served): the current network from the
// platform's connectivity service, and listeners told of each change (connectivity broadcasts, heard while
// at least one listener is registered).
package com.alipay.mobile.nebula.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5NetworkUtil {
    public enum Network {
        NETWORK_WIFI,
        NETWORK_MOBILE_FAST,
        NETWORK_MOBILE_MIDDLE,
        NETWORK_MOBILE_SLOW,
        NETWORK_NO_CONNECTION,
        NETWORK_UNKNOWN
    }

    public interface NetworkListener {
        void onNetworkChanged(Network last, Network now);
    }

    private static final H5NetworkUtil INSTANCE = new H5NetworkUtil();

    private final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
    private Network last;
    private Context registeredOn;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Network now = getNetwork();
            Network before = last;
            if (now == before) {
                return;
            }
            last = now;
            for (NetworkListener listener : listeners) {
                listener.onNetworkChanged(before, now);
            }
        }
    };

    public static H5NetworkUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(NetworkListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Context context = context();
        if (registeredOn == null && context != null) {
            last = getNetwork();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            registeredOn = context;
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registeredOn != null) {
            registeredOn.unregisterReceiver(receiver);
            registeredOn = null;
        }
    }

    /** The network in use now. */
    public Network getNetwork() {
        Context context = context();
        if (context == null) {
            return Network.NETWORK_UNKNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NO_CONNECTION;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return Network.NETWORK_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Network.NETWORK_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return Network.NETWORK_MOBILE_SLOW;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return Network.NETWORK_MOBILE_FAST;
            default:
                return Network.NETWORK_MOBILE_MIDDLE;
        }
    }

    /** "WIFI", "4G", "3G", "2G", "NONE" or "UNKNOWN". */
    public String getNetworkString() {
        switch (getNetwork()) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_MOBILE_FAST:
                return "4G";
            case NETWORK_MOBILE_MIDDLE:
                return "3G";
            case NETWORK_MOBILE_SLOW:
                return "2G";
            case NETWORK_NO_CONNECTION:
                return "NONE";
            default:
                return "UNKNOWN";
        }
    }

    private static Context context() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        return agent == null ? null : agent.getApplicationContext();
    }
}
