// Stand-in for the mPaaS UC web core loader (not served): the UC core isn't on this host, so its init
// reports failure and pages use the system web view.
package com.mpaas.nebula.adapter.api;

public class MPUcCore {
    public interface UcInitCallback {
        void onResult(boolean success);
    }

    public static void initUc(UcInitCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
