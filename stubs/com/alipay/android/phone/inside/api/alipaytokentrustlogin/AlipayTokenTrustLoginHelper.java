// Stand-in for the Inside SDK's trust-login helper (not served): the one lock the trust logins
// take in turn and the status each waiting thread is left, by thread id.
package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlipayTokenTrustLoginHelper {
    private static final AlipayTokenTrustLoginHelper INSTANCE = new AlipayTokenTrustLoginHelper();
    private final Object lock = new Object();
    private final Map<Long, String> taskMap = new ConcurrentHashMap<Long, String>();

    public static AlipayTokenTrustLoginHelper getInstance() {
        return INSTANCE;
    }

    public Object getLock() {
        return lock;
    }

    public Map<Long, String> getAlipayTokenTrustLoginTaskMap() {
        return taskMap;
    }
}
