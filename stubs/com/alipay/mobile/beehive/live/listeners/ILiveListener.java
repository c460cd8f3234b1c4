// Stand-in for the mPaaS beehive live SDK (not served): what a live push view tells its host, in the
// LiveState codes (states), 1000-1102 (network) and negative error codes.
package com.alipay.mobile.beehive.live.listeners;

public interface ILiveListener {
    void onStateChanged(int state);

    void onNetworkChanged(int state);

    void onError(int code, String message);
}
