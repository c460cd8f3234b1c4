// Stand-in for the Pangle (Bytedance ad SDK) ad loader. No ad service is packaged, so a reward
// video request always ends in onError (on the main thread) and no ad is ever shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    /** Error code reported for every request: the ad service is not available. */
    public static final int ERROR_NO_AD_SERVICE = -8;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD_SERVICE, "no ad service for slot " + adSlot.getCodeId());
            }
        });
    }
}
