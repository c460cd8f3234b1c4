// Stand-in for the Aliyun HTTPDNS SDK entry point (com.alibaba.sdk.android.httpdns.HttpDns), not served here.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one resolving service per account id; the secret key is kept with the service.
 */
public class HttpDns {

    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        HttpDnsService service = SERVICES.get(accountId);
        if (service == null) {
            service = new HttpDnsService(accountId, secretKey);
            SERVICES.put(accountId, service);
        }
        return service;
    }
}
