// Stand-in for the account SDK's login context (not served): the Inside callback that waits for the
// result of a login started for it.
package com.alipay.user.mobile.context;

import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;

public class AliuserLoginContext {
    private static volatile IInsideServiceCallback insideCallback;

    public static IInsideServiceCallback getInsideCallback() {
        return insideCallback;
    }

    public static void setInsideCallback(IInsideServiceCallback callback) {
        insideCallback = callback;
    }
}
