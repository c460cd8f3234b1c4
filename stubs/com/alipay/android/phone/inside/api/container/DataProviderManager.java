// Stand-in for the Inside SDK's host data providers (not served): the providers the host sets up.
package com.alipay.android.phone.inside.api.container;

public class DataProviderManager {
    private static final DataProviderManager INSTANCE = new DataProviderManager();

    private volatile ITinyAppInfoProvider tinyAppInfoProvider;

    public static DataProviderManager getInstance() {
        return INSTANCE;
    }

    public ITinyAppInfoProvider getTinyAppInfoProvider() {
        return tinyAppInfoProvider;
    }

    public void setTinyAppInfoProvider(ITinyAppInfoProvider provider) {
        this.tinyAppInfoProvider = provider;
    }
}
