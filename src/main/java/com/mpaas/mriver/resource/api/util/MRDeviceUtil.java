/*
 * Reports whether the active network is Wi-Fi or Ethernet, returning false when there is no
 * context, no active network, or the lookup throws.
 */
package com.mpaas.mriver.resource.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MRDeviceUtil {
    public static boolean isInWifi(){
        Context appContext = MRAppUtil.getAppContext();
        if(appContext == null){
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable throwable) {
            RVLogger.e("MRV.AriverRes", "get network info exception.", throwable);
        }
        if(networkInfo != null) {
            int networkType = networkInfo.getType();
            switch (networkType) {
                // Both Wi-Fi and Ethernet count as true; mobile and every other type fall through
                // to false.
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_ETHERNET:
                    return true;
            }
        }
        return false;
    }
}
