// Stand-in for the China Unicom one-tap login SDK's auth request (not served). The carrier's
// gateway is reached only over the SIM's mobile data, which the host has none of: every request
// is answered as the SDK answers a failed one, through ResponseHelper.
package com.unicom.xiaowo.account.youkun.auth;

import android.content.Context;

import com.unicom.xiaowo.account.youkun.util.DebugConfig;

public class AuthRequest {

    /** The SDK's code for a request that could not reach the carrier. */
    public static final int CODE_NO_NETWORK = 410001;

    public interface ResponseCallback {
        void onResponse(String response);
    }

    public void request(Context context, String clientId, String token, int overtime, int mode, ResponseCallback callback) {
        if (DebugConfig.isDebug()) {
            android.util.Log.d("UniAccount", "auth request mode " + mode + " for " + clientId);
        }
        new ResponseHelper(callback).fail(CODE_NO_NETWORK, "no carrier network");
    }
}
