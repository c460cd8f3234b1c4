// Stand-in for the LBS bundle's network-proxy hook for the AMap location client (SDK part, not in the
// tree). The served AMap client takes no outside HTTP client, so the choice (the app's network proxy
// or the client's own) is only kept, per process.
package com.alipay.mobilelbs.biz.core.wrapper;

public class LocationProxyWrapper {
    private static final LocationProxyWrapper INSTANCE = new LocationProxyWrapper();
    private volatile boolean httpClientSet;

    public static LocationProxyWrapper create() {
        return INSTANCE;
    }

    public void setHttpClient() {
        httpClientSet = true;
    }

    public void removeHttpClient() {
        httpClientSet = false;
    }

    public boolean isHttpClientSet() {
        return httpClientSet;
    }
}
