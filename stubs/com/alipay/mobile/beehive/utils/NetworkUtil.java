// Stand-in for the beehive SDK's network-state helper (not served): the current network kind from
// ConnectivityManager, and listeners told when a new reading differs from the last one.
package com.alipay.mobile.beehive.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkUtil {
    /** Wi-Fi first, then the mobile kinds from fast to slow, then none; callers compare ordinals. */
    public enum Network {
        NETWORK_WIFI,
        NETWORK_MOBILE_FAST,
        NETWORK_MOBILE_MIDDLE,
        NETWORK_MOBILE_SLOW,
        NETWORK_NONE
    }

    public interface NetworkListener {
        void onNetworkChanged(Network oldNetwork, Network newNetwork);
    }

    private static final NetworkUtil sInstance = new NetworkUtil();
    private static Context sContext;
    private static Network sLast;

    private final List<NetworkListener> mListeners = new CopyOnWriteArrayList<>();

    public static NetworkUtil getInstance() {
        return sInstance;
    }

    public void addListener(NetworkListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(NetworkListener listener) {
        mListeners.remove(listener);
    }

    /** Reads the network again with the context of the last getNetworkType call. */
    public static void refreshNetworkState() {
        if (sContext != null) {
            getNetworkType(sContext);
        }
    }

    public static Network getNetworkType(Context context) {
        if (context == null) {
            return Network.NETWORK_NONE;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Network now = read(sContext);
        Network last = sLast;
        sLast = now;
        if (last != null && last != now) {
            for (NetworkListener listener : sInstance.mListeners) {
                listener.onNetworkChanged(last, now);
            }
        }
        return now;
    }

    private static Network read(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return Network.NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Network.NETWORK_MOBILE_SLOW;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return Network.NETWORK_MOBILE_FAST;
            default:
                return Network.NETWORK_MOBILE_MIDDLE;
        }
    }
}
