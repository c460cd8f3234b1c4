/*
 * Holds the final settings read by HBOffline.init and can be created only through the nested
 * Builder. The Builder starts from defaults and collects values through chained setters. build()
 * checks that appId and eventTracker are present and fills in configUrl, then the private
 * constructor copies everything into final fields.
 */
package com.cytavel.h5offline;

import android.text.TextUtils;

import okhttp3.OkHttpClient;

public class OfflineConfig {
    public final boolean skipCleanup;
    public final OkHttpClient httpClient;
    public final long cacheSize;
    public final Env env;
    public final String appId;
    public final NetworkType networkType;
    public final boolean debug;
    public final String configUrl;
    /**
     * Package-private, so code outside this package reads it through getEventTracker.
     */
    final IEventTracker eventTracker;

    /**
     * 私有构造函数，不对外开放
     */
    private  OfflineConfig(Builder builder) {
        this.skipCleanup = builder.skipCleanup;
        this.httpClient = builder.httpClient;
        this.cacheSize = builder.cacheSize;
        this.env = builder.env;
        this.appId = builder.appId;
        this.networkType = builder.networkType;
        this.debug = builder.debug;
        this.configUrl = builder.configUrl;
        this.eventTracker = builder.eventTracker;
    }

    public static class Builder {
        /**
         * 30 × 1024 × 1024 = 31,457,280 bytes. The product fits in an int before it is widened to
         * long.
         */
        private static final long DEFAULT_CACHE_SIZE = 30 * 1024 * 1024;

        private boolean skipCleanup = false;
        private OkHttpClient httpClient;
        private long cacheSize = DEFAULT_CACHE_SIZE;
        /**
         * Defaults to the PRO environment when setEnv is never called.
         */
        private Env env = Env.PRO;
        private String appId;
        private NetworkType networkType = NetworkType.ALL;
        private boolean debug;
        private String configUrl;
        private IEventTracker eventTracker;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Writes the same field as setAppId, so whichever of the two is called last takes effect.
         */
        public Builder setAppIdOverride(String appIdOverride) {
            this.appId = appIdOverride;
            return this;
        }

        public Builder setEnv(Env env) {
            this.env = env;
            return this;
        }

        public Builder setEventTracker(IEventTracker eventTracker) {
            this.eventTracker = eventTracker;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        /**
         * 是否跳过离线包的缓存清理，减少初始化时间开销
         *
         * @param skipCleanup true：跳过；false：清理
         */
        public Builder setSkipCleanup(boolean skipCleanup) {
            this.skipCleanup = skipCleanup;
            return this;
        }

        /**
         * Private, like setNetworkType, so outside callers build with a null client and
         * NetworkType.ALL. HBOffline.init then creates its own client with 10-second timeouts.
         */
        private Builder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        private Builder setNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        public OfflineConfig build() {
            // TextUtils.isEmpty treats null and "" alike, so either one aborts the build with a
            // RuntimeException.
            if (TextUtils.isEmpty(appId)) {
                throw new RuntimeException("离线包appId不能为空");
            }
            if (eventTracker == null) {
                throw new RuntimeException("EventTracker不能为空");
            }
            // A null or empty configUrl is replaced with the single shared gateway address, so the
            // built config always has a non-empty configUrl.
            if (TextUtils.isEmpty(configUrl)) {
                // 所有环境使用同一个配置地址
                configUrl = "https://mobileconfig-gateway.mobility.example/api";
            }
            return new OfflineConfig(this);
        }
    }

    public enum NetworkType {
        WIFI,
        ALL,
    }

    /**
     * 环境
     */
    public enum Env {
        DEV,
        FAT,
        UAT,
        PT,
        PRO
    }

    public IEventTracker getEventTracker() {
        return eventTracker;
    }

}
