// Stand-in for the LBS bundle's link to the AMap app's location service (an outside app's service,
// not served). No such app runs on this host, so init answers that the service is not there and
// process (asked for the app's wifi/cell/coarse data) refuses; the callers fall back on their own
// failure paths.
package com.alipay.mobile.common.lbs.amapservice;

import android.content.Context;
import android.os.Bundle;

public class AlipayAuthenticator {
    public static final int CODE_NO_SERVICE = -1;
    private static final AlipayAuthenticator INSTANCE = new AlipayAuthenticator();

    public interface InitCallback {
        void callback(int code);
    }

    public static AlipayAuthenticator Instance() {
        return INSTANCE;
    }

    public void init(Context context, InitCallback callback) {
        if (callback != null) {
            callback.callback(CODE_NO_SERVICE);
        }
    }

    public Bundle process(Bundle request) {
        throw new IllegalStateException("no AMap location service for " + request.getString("type"));
    }
}
